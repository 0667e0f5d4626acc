/*
 * Builds and sends the category module's two requests: the rank request whose response holds the
 * category list, and a paged game list for one category. Each message carries params made by
 * createParams from a request name, plus the client info from ChannelManager. It is serialized to
 * bytes and handed to RequestSender with the params tag, and the boolean from send is returned
 * unchanged.
 */
package com.alnoVo.module.category.request;

import com.app.protocol.GameListRequest;
import com.app.protocol.GameRankType;
import com.app.protocol.RequestMessage;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.network.base.ChannelManager;
import com.alnoVo.net.request.RequestSender;

public class CategoryRequest extends BaseRequest {

    public static boolean requestRank(DataCallback callback) {
        RequestParams params = createParams("REQUEST_GAME_RankV2");
        RequestMessage rankRequest = RequestMessage.newBuilder()
                .setParams(params)
                .setClientInfo(ChannelManager.getClientInfo())
                .build();
        return RequestSender.getInstance().send(ApiUrls.RANK_LIST_V2_URL, rankRequest.toByteArray(), callback, params.getTag());
    }

    public static boolean requestList(int categoryId, int page, int pageSize, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequest request = GameListRequest.newBuilder()
                .setParams(params)
                .setClientInfo(ChannelManager.getClientInfo())
                .setRankType(GameRankType.XXDT_Game_Rank)
                .setCategoryId(categoryId)
                .setPageSize(pageSize)
                .setPage(page)
                .build();
        return RequestSender.getInstance().send(ApiUrls.dataListUrl, request.toByteArray(), callback, params.getTag());
    }
}
