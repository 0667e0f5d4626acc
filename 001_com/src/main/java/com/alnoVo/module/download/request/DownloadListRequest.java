package com.alnoVo.module.download.request;

import com.app.protocol.GameRankType;
import com.app.protocol.GameListRequest;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.data.BaseRequest;
import com.alnoVo.net.data.DataCallback;
import com.alnoVo.net.data.DataRequestManager;
import com.alnoVo.net.data.RequestContext;

public class DownloadListRequest extends BaseRequest
{
    /**
     * Asks for the first 20 games of the downloads ranking, used as recommendations. A false
     * return makes the caller hide the recommendation view at once.
     */
    public static boolean requestDownloadList(DataCallback callback)
    {
        RequestParams params = createParams("REQUEST_XXDATA_LIST");
        GameListRequest request = GameListRequest.newBuilder()
                .setParams(params).setClientInfo(RequestContext.current())
                .setRankType(GameRankType.XXDT_Game_Downloads)
                .setStartIndex(0).setPageSize(20)
                .build();
        return DataRequestManager.getInstance().request(ApiUrls.dataListUrl, request.toByteArray(), callback, params.getTag());
    }
}
