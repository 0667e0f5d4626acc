/*
 * Requests one page of a module's data list and reports it through a ResultCallback. The
 * ModuleListRequest carries simple params, the caller's app info, the module id, the page number
 * and the page size, and its bytes are sent as they are. The reply is parsed directly as a
 * ModuleDataListResponse, without an envelope.
 */
package com.alnoVo.request;

import android.content.Context;

import com.app.protocol.AppInfo;
import com.app.protocol.ModuleDataListResponse;
import com.app.protocol.ModuleListRequest;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.RequestFactory;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * 获取模块数据的请求
 */
public class ModuleDataRequest {

    /**
     * All requests share this field. Each parsed reply stores its code here, and a parse or
     * transport failure reports the code of the last parsed reply. For example, that is 3 if the
     * previous page returned 3, or 0 if no reply has been parsed yet.
     */
    static int lastResultCode = 0;

    /*获取模块数据的请求*/
    public static void requestModuleDataList(Context _ctx, int moduleId, int pageNo, int perPageCount,final ResultCallback _callback){
        RequestParams params = RequestFactory.createSimpleRequest("REQUEST_XXMODULEDATA_LIST");
        AppInfo info1 = UserInfoProvider.getUserInfo(_ctx);
        ModuleListRequest listRequest = ModuleListRequest
                .newBuilder()
                .setParams(params)
                .setAppInfo(info1)
                .setModuleId(moduleId)
                .setPageNo(pageNo)
                .setPageSize(perPageCount)
                .build();

        byte[] respBody = listRequest.toByteArray();
        NetworkHelper.sendAsync(ApiUrls.moduleDataUrl,respBody,new ResponseCallback(){

            @Override
            public void onSuccess(byte[] resp) {
                try {
                    // A null body goes to onNetError instead of being parsed.
                    if (resp == null) {
                        // 如果服务器响应错误，当前直接不处理
                        _callback.onNetError();
                    } else {
                        ModuleDataListResponse response = ModuleDataListResponse.parseFrom(resp);
                        lastResultCode = response.getResultCode();

                        // Only code 0 passes the response to onSuccess; other codes go to
                        // onFailure without data.
                        if (lastResultCode == 0) {
                            _callback.onSuccess(lastResultCode, response);
                        } else {
                            _callback.onFailure(lastResultCode, null);
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    _callback.onFailure(lastResultCode, null);
                }

            }

            @Override
            public void onFailure(VoidResult result) {
                _callback.onFailure(lastResultCode, null);
            }

        });
    }
}
