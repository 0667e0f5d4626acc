/*
 * Builds GameListRequest messages from fresh REQUEST_XXDATA_LIST params and the channel's client
 * info, and sends them to dataListUrl through RequestSender. The paged methods all go through
 * requestDataList. A rank page is a data list whose rank type is XXDT_Game_Rank and whose category
 * id is the rank id.
 */
package com.alnoVo.module.game.data.request;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;
import com.alnoVo.network.base.ChannelManager;
import com.app.protocol.GameListRequest;
import com.app.protocol.GameRankType;
import com.app.protocol.RequestParams;

/**
 * Game ranks over REQUEST_XXDATA_LIST (rank type XXDT_Game_Rank); both replies are a
 * RankListResponse in DataResult.data. Returns false when nothing was sent (no network).
 */
public class GameRankRequester extends BaseRequest {

    /**
     * The list of ranks (RankListResponse.rank): a rank request without a category id.
     */
    public static boolean requestRankList(DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        // Sets no category, start index or page size, so those fields go out unset.
        GameListRequest request = GameListRequest.newBuilder()
                .setParams(params)
                .setClientInfo(ChannelManager.getClientInfo())
                .setRankType(GameRankType.XXDT_Game_Rank)
                .build();
        return RequestSender.getInstance().send(ApiUrls.dataListUrl, request.toByteArray(), callback, params.getTag());
    }

    /**
     * One page of a rank's games (RankListResponse.game), count games from offset.
     */
    public static boolean requestRankList(int rankId, int count, int offset, DataCallback callback) {
        // The rank id travels in the categoryId field.
        return requestDataList(GameRankType.XXDT_Game_Rank, rankId, count, offset, callback);
    }

    /**
     * One page of a data list of any type (RankListResponse.game), count games from offset.
     */
    public static boolean requestDataList(GameRankType type, int categoryId, int count, int offset, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequest request = GameListRequest.newBuilder()
                .setParams(params)
                .setClientInfo(ChannelManager.getClientInfo())
                .setRankType(type)
                .setCategoryId(categoryId)
                .setStartIndex(offset)
                .setPageSize(count)
                .build();
        return RequestSender.getInstance().send(ApiUrls.dataListUrl, request.toByteArray(), callback, params.getTag());
    }
}
