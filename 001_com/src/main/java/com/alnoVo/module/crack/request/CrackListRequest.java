/*
 * Builds GameListRequest protocol messages for a ranked game list and sends them to the data list
 * URL. Both methods create request params under the same name and attach client info from
 * ChannelManager. They then serialize the message to bytes and hand it to RequestSender with the
 * callback and the params' tag, returning whatever send returns.
 */
package com.alnoVo.module.crack.request;

import com.app.protocol.GameListRequest;
import com.app.protocol.GameRankType;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.RequestSender;
import com.alnoVo.network.base.ChannelManager;

public class CrackListRequest extends BaseRequest {
    /**
     * @param gameRankType 游戏榜单类型
     */
    public static boolean requestCrackList(int startIndex, int pageCount, GameRankType gameRankType, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequest requestBuilder =
                GameListRequest.newBuilder()
                        .setParams(params)
                        .setClientInfo(ChannelManager.getClientInfo())
                        .setRankType(gameRankType)
                        .setStartIndex(startIndex)
                        .setPageSize(pageCount)
                        .build();
        // startIndex and pageCount go out as the start index and page size; no page number is set
        // here.
        return RequestSender.getInstance().send(ApiUrls.dataListUrl, requestBuilder.toByteArray(), callback, params.getTag());
    }

    /**
     * Same request as requestCrackList, plus an explicit page number alongside the start index.
     */
    public static boolean requestCrackListWithOffset(int page, int startIndex, int pageCount, GameRankType rankType, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequest builder =
                GameListRequest.newBuilder()
                        .setParams(params)
                        .setClientInfo(ChannelManager.getClientInfo())
                        .setPage(page)
                        .setRankType(rankType)
                        .setStartIndex(startIndex)
                        .setPageSize(pageCount)
                        .build();
        return RequestSender.getInstance().send(ApiUrls.dataListUrl, builder.toByteArray(), callback, params.getTag());
    }
}
