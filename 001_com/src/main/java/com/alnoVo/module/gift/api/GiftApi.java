/*
 * Builds protobuf requests for gift data and passes their serialized bytes to the RequestSender
 * singleton. Each static method returns only whether the send was accepted; results arrive later
 * through the given DataCallback. queryGiftList nests a GiftReceiveRequest inside a GiftEnvelope
 * and serializes it to a ByteString. It then hands that to buildRequest from BaseRequest, which
 * yields the ApiResponse posted to ApiUrls.gameGiftUrl. queryGiftBySoftPackage instead starts from
 * a RequestParams made by createParams, adds client info from ChannelManager and the package name,
 * and sends that message directly. The class holds no state, so its calls need no particular
 * order.
 */
package com.alnoVo.module.gift.api;

import com.app.protocol.ApiResponse;
import com.app.protocol.GiftEnvelope;
import com.app.protocol.GiftReceiveRequest;
import com.app.protocol.RequestParams;
import com.app.protocol.SoftDataByPkgNameRequest;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.network.base.ChannelManager;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;

/**
 * 礼包相关接口类
 * <p/>
 * 注: 接口只包含核心的请求功能, 请勿包含业务逻辑.
 */
public class GiftApi extends BaseRequest {
    /**
     * 请求游戏礼包列表
     *
     * @param type      礼包列表类型
     * @param start     起始位置
     * @param limit     单页显示个数
     * @param condition 关键字, 为null时按空字符串处理
     * @param callback  请求回调
     * @return true为请求发送成功, false为请求发送失败
     */
    public static boolean queryGiftList(XXGameGiftSoftDataListType type,
                                        int start,
                                        int limit,
                                        String condition,
                                        DataCallback callback) {
        // 参数
        GiftReceiveRequest.Builder softDataAttribute = GiftReceiveRequest.newBuilder()
                .setListType(type)
                .setStart(start)
                .setLimit(limit)
                .setCondition(condition == null ? "" : condition);

        // 整体请求数据对象
        ApiResponse apiResponse = buildRequest(
                1702,
                GiftEnvelope.newBuilder()
                        .setVersion(0)
                        .setFunctionId(9)
                        .setReceiveRequest(softDataAttribute)
                        .build()
                        .toByteString()
        );
        // Only the outer ApiResponse bytes are sent; the envelope and its receive request travel
        // inside it as the payload built above.
        return RequestSender.getInstance().send(ApiUrls.gameGiftUrl, apiResponse.toByteArray(), callback);
    }

    /**
     * 通过包名获取软件数据
     *
     * @param pkgName  包名
     * @param callback 回调
     * @return true为请求发送成功, false为请求发送失败
     */
    public static boolean queryGiftBySoftPackage(String pkgName, DataCallback callback) {
        //构建请求参数
        RequestParams requestParams = createParams("REQUEST_SOFTDATA_BYPKGNAME");

        //构建请求对象
        SoftDataByPkgNameRequest apiResponse = SoftDataByPkgNameRequest.newBuilder().setParams(requestParams).setUserInfo(ChannelManager.getClientInfo()).setPackageName(pkgName).build();

        // This send also passes the params tag as a fourth argument, which queryGiftList does not
        // do, and the message is not wrapped through buildRequest.
        return RequestSender.getInstance().send(ApiUrls.softDataByPkgNameUrl, apiResponse.toByteArray(), callback, requestParams.getTag());
    }
}
