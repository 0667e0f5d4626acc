package com.alnoVo.module.category.request;

import com.proto.message.GameListRequest;
import com.app.protocol.GameRankType;
import com.proto.message.RankRequest;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestHeaderProvider;
import com.alnoVo.net.request.RequestSender;

public class CategoryRequest extends BaseRequest {

    /**
     * Fetches all big categories in one request, with no paging. Returns false if the request was
     * not sent, which CategoryActivity shows as no network.
     */
    public static boolean requestRank(DataCallback callback) {
        RequestParams params = createParams("REQUEST_GAME_RankV2");
        RankRequest rankRequest = RankRequest.create()
                .withParams(params)
                .withHeaders(RequestHeaderProvider.getDefault())
                .build();
        return RequestSender.getInstance().send(ApiUrls.RANK_LIST_V2_URL, rankRequest.getBody(), callback, params.getTag());
    }

    /**
     * Requests one page of a category's list; the rank type is fixed. categoryId, page and
     * pageSize pass through unchecked.
     */
    public static boolean requestList(int categoryId, int page, int pageSize, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequest request = GameListRequest.create()
                .withParams(params)
                .withHeaders(RequestHeaderProvider.getDefault())
                .withRankType(GameRankType.XXDT_Game_Rank)
                .withCategoryId(categoryId)
                .withPageSize(pageSize)
                .withPage(page)
                .build();
        return RequestSender.getInstance().send(ApiUrls.DATA_LIST_URL, request.getBody(), callback, params.getTag());
    }
}
