package com.alnoVo.module.script.view.request;

import com.app.protocol.ApiResponse;
import com.app.protocol.RequestProto;
import com.app.protocol.ScriptListProto;
import com.app.protocol.ScriptListProtoBuilder;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.NetworkManager;

public class ScriptListRequest extends BaseRequest {


    /**
     * Builds a ScriptListProto from tab, module and page, wraps it in a RequestProto, and posts
     * it. Returns whatever post returns.
     */
    public static boolean requestScriptList(int tabType,
                                            int moduleId,
                                            int page, DataCallback callback) {

        ScriptListProtoBuilder builder = ScriptListProto.newBuilder()
                .setTabType(tabType)
                .setModuleId(moduleId)    //module id
                .setPage(page);       //page

        // The inner request is serialized to a ByteString before it goes to getBaseReq with 2202.
        ApiResponse apiResponse = getBaseReq(2202, RequestProto.newBuilder()
                .setVersion(0)
                .setParams(builder).setOption(1).build().toByteString());

        return NetworkManager.getInstance().post(ApiUrls.appAssistDataUrl, apiResponse.toByteArray(), callback);
    }

}
