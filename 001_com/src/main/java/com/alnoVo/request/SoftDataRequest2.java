/*
 * Requests software data for one package name. The protobuf request is sent as is, with no account
 * envelope, and SoftDataCallback parses the reply.
 */
package com.alnoVo.request;

import android.content.Context;

import com.app.protocol.RequestParams;
import com.app.protocol.SoftDataByPkgNameRequest;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.view.common.callback.ResultCallback;

public class SoftDataRequest2 {
    public static void requestSoftDataByPkg(Context context, String pkgName, ResultCallback listener){
        // Command 101 and the tag are fixed for every call.
        RequestParams params = RequestParams.newBuilder().setCmd(101).setVersion(1).setTag("REQUEST_SOFTDATA_BYPKGNAME").build();
        SoftDataByPkgNameRequest softDataRequest = SoftDataByPkgNameRequest.newBuilder().setParams(params)
                .setPackageName(pkgName)
                .setUserInfo(UserInfoProvider.getUserInfo(context)).build();

        // sendAsyncRaw takes the bare request bytes, matching the callback that parses a bare
        // SoftDataResponse.
        NetworkHelper.sendAsyncRaw(ApiUrls.softDataByPkgNameUrl, softDataRequest.toByteArray(), new SoftDataCallback(listener));
    }

}
