/*
 * Builds a ModuleListRequest from fresh params, the user's app info and the paging fields, and
 * sends it through RequestSender under the params tag.
 */
package com.alnoVo.module.game.data.request;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;
import com.app.protocol.ModuleListRequest;
import com.app.protocol.RequestParams;
import com.garrofen.utils.AppContext;

/**
 * The "more" lists of a home module (moduleDataUrl, REQUEST_XXMODULEDATA_LIST): its games
 * (ModuleDataListResponse.data) or its scripts and plugins (.items), PAGE_SIZE per page (page
 * counts from 0), with hasMore. Returns false when nothing was sent (no network).
 */
public class GameListRequester extends BaseRequest {
    public static final int PAGE_SIZE = 15;

    public static boolean requestGameList(int moduleId, int page, DataCallback callback) {
        return request(moduleId, page, callback);
    }

    /**
     * Sends exactly the same request as requestGameList; only the reply fields the caller reads
     * differ.
     */
    public static boolean requestModuleScriptList(int moduleId, int page, DataCallback callback) {
        return request(moduleId, page, callback);
    }

    private static boolean request(int moduleId, int page, DataCallback callback) {
        RequestParams params = createParams("REQUEST_XXMODULEDATA_LIST");
        // pageNo carries an item offset rather than a page number: page 2 gives pageNo 30 with
        // pageSize 15.
        ModuleListRequest request = ModuleListRequest.newBuilder()
                .setParams(params)
                .setAppInfo(UserInfoProvider.getUserInfo(AppContext.getContext()))
                .setModuleId(moduleId)
                .setPageNo(page * PAGE_SIZE) // the first item's index, as ModuleDataRequest sends it
                .setPageSize(PAGE_SIZE)
                .build();
        return RequestSender.getInstance().send(ApiUrls.moduleDataUrl, request.toByteArray(), callback, params.getTag());
    }
}
