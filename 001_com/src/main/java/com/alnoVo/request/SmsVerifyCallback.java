/*
 * Receives the reply to verifySmsCode and passes the parsed envelope to RegisterHandler. The
 * message also carries the phone number and code the check was made with.
 */
package com.alnoVo.request;

import android.os.Bundle;
import android.os.Message;

import com.app.protocol.ApiResponse;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;

class SmsVerifyCallback implements ResponseCallback {
    final RegisterRequest outer;
    final String phoneNum;
    final String code;

    SmsVerifyCallback(RegisterRequest outer, String phoneNum, String code) {
        this.outer = outer;
        this.phoneNum = phoneNum;
        this.code = code;
    }

    @Override
    public void onSuccess(byte[] data) {
        if (data != null) {
            try {
                outer.response = ApiResponse.parseFrom(data);
                Message message = outer.handler.obtainMessage();

                // RegisterHandler reads these keys only in the password-reset branch of a type 6
                // reply.
                Bundle data1 = new Bundle();
                data1.putString("phonenum", phoneNum);
                data1.putString("code", code);

                message.setData(data1);
                message.obj = outer.response;
                outer.handler.sendMessage(message);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // A parse failure is only logged, so no message reaches the handler.
                e.printStackTrace();
                Logger.error("RegisterRequest", "verifySMSCode 解析response失败");
            }
        } else {
            // Null bytes are reported as the what 1 network failure.
            outer.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(VoidResult result) {

    }
}
