/*
 * Fetches the games recommended under an empty download list: a game list ranked by downloads,
 * first page of 20, sent as protobuf bytes to the data list URL.
 */
package com.alnoVo.module.download.request;

import com.app.protocol.GameRankType;
import com.app.protocol.GameListRequest;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;
import com.alnoVo.network.base.ChannelManager;

public class DownloadListRequest extends BaseRequest
{
    /**
     * Returns whatever the sender reports for the send attempt, while results arrive through the
     * callback; the fragment hides its recommendations when this returns false.
     */
    public static boolean requestDownloadList(DataCallback callback)
    {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequest request = GameListRequest.newBuilder()
                .setParams(params).setClientInfo(ChannelManager.getClientInfo())
                .setRankType(GameRankType.XXDT_Game_Downloads)
                .setStartIndex(0).setPageSize(20)
                .build();
        return RequestSender.getInstance().send(ApiUrls.dataListUrl, request.toByteArray(), callback, params.getTag());
    }
}
