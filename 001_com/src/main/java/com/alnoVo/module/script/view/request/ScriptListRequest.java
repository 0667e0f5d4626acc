/*
 * Builds one script-list query from tab type, module id and page, wraps it in a SquareMessage, and
 * sends it to the assist data URL with the given callback.
 */
package com.alnoVo.module.script.view.request;

import com.app.protocol.ApiResponse;
import com.app.protocol.SquareMessage;
import com.app.protocol.SquareQuery;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;

public class ScriptListRequest extends BaseRequest {


    public static boolean requestScriptList(int tabType,
                                            int moduleId,
                                            int page, DataCallback callback) {

        SquareQuery.Builder builder = SquareQuery.newBuilder()
                .setTabType(tabType)
                .setModuleId(moduleId)    //module id
                .setPageIndex(page);       //page

        // The query is sent with version 0 and type 1, serialized to bytes inside a request built
        // with code 2202.
        ApiResponse apiResponse = buildRequest(2202, SquareMessage.newBuilder()
                .setVersion(0)
                .setQuery(builder).setType(1).build().toByteString());

        // Returns whatever send reports; the response itself reaches callback.
        return RequestSender.getInstance().send(ApiUrls.appAssistDataUrl, apiResponse.toByteArray(), callback);
    }

}
