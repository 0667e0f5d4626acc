/*
 * Looks up software data by package name and delivers the answer to a Handler as a Message. A
 * request with command 101, version 1 and a fixed tag is combined with the user info and package
 * name, sent asynchronously, and parsed into a SoftDataResponse. The handler receives what 1001
 * with the SoftData in obj on success. It receives what 1002 with no payload when the body is
 * null, fails to parse or the transport fails.
 */
package com.alnoVo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.protocol.AppInfo;
import com.app.protocol.SoftDataByPkgNameRequest;
import com.app.protocol.RequestParams;
import com.app.protocol.SoftDataResponse;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;

public class SoftDataRequest {

    public static void requestSoftDataByPackage(Context context, String pkgName, final Handler handler) {
        // With no handler nothing is sent, since there would be nowhere to deliver the result.
        if (null != handler) {
            RequestParams para = RequestParams
                    .newBuilder()
                    .setCmd(101)
                    .setVersion(1)
                    .setTag("REQUEST_SOFTDATA_BYPKGNAME")
                    .build();
            AppInfo userInfo = UserInfoProvider.getUserInfo(context);
            byte[] resultByte;
            byte[] b = SoftDataByPkgNameRequest
                    .newBuilder()
                    .setParams(para)
                    .setUserInfo(userInfo)
                    .setPackageName(pkgName)
                    .build().toByteArray();
            resultByte = b;
            NetworkHelper.sendAsync(ApiUrls.softDataByPkgNameUrl, resultByte, new ResponseCallback() {
                @Override
                public void onSuccess(byte[] result) {
                    // The message is taken from the handler up front, so each branch below sends
                    // exactly one message to it.
                    Message message = handler.obtainMessage();
                    try {
                        if (result == null) {
                            message.what = 1002;
                            message.sendToTarget();
                            // Returning early keeps the shared send below from delivering the same
                            // Message twice.
                            return;
                        }

                        final SoftDataResponse resultData = SoftDataResponse.parseFrom(result);
                        message.what = 1001;
                        message.obj = resultData.getSoftData();
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // On a parse error only what changes and obj stays unset, so receivers
                        // must check what before reading obj.
                        message.what = 1002;
                    }
                    message.sendToTarget();
                }

                @Override
                public void onFailure(VoidResult voidResult) {
                    Message message = handler.obtainMessage();
                    message.what = 1002;
                    message.sendToTarget();
                }
            });
        }
    }
}
