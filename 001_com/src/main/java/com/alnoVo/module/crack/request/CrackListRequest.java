package com.alnoVo.module.crack.request;

import com.app.protocol.GameListRequestBuilder;
import com.app.protocol.GameRankType;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.network.data.DataCallback;
import com.alnoVo.network.data.DataRequest;
import com.alnoVo.network.data.DataRequestManager;
import com.alnoVo.network.data.RequestContext;

/**
 * The built request is serialized and sent to ApiUrls.dataListUrl with the request id taken from
 * params. The result is whatever DataRequestManager.send returns.
 */
public class CrackListRequest extends DataRequest {
    /**
     * @param gameRankType 游戏榜单类型
     */
    public static boolean requestCrackList(int startIndex, int pageCount, GameRankType gameRankType, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequestBuilder requestBuilder =
                GameListRequestBuilder.newBuilder()
                        .setParams(params)
                        .setContext(RequestContext.create())
                        .setRankType(gameRankType)
                        .setStartIndex(startIndex)
                        .setPageCount(pageCount)
                        .build();
        return DataRequestManager.getInstance().send(ApiUrls.dataListUrl, requestBuilder.toByteArray(), callback, params.getRequestId());
    }

    /**
     * Same as requestCrackList, except the request also carries a page number.
     */
    public static boolean requestCrackListWithOffset(int page, int startIndex, int pageCount, GameRankType rankType, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequestBuilder builder =
                GameListRequestBuilder.newBuilder()
                        .setParams(params)
                        .setContext(RequestContext.create())
                        .setPage(page)
                        .setRankType(rankType)
                        .setStartIndex(startIndex)
                        .setPageCount(pageCount)
                        .build();
        return DataRequestManager.getInstance().send(ApiUrls.dataListUrl, builder.toByteArray(), callback, params.getRequestId());
    }
}
