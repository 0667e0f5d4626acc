/*
 * Receives the reply to requestRegister, parses the raw bytes as an ApiResponse envelope and
 * passes it to RegisterHandler as the message obj.
 */
package com.alnoVo.request;

import android.os.Message;

import com.app.protocol.ApiResponse;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;

class RegisterResultCallback implements ResponseCallback {
    final RegisterRequest outer;

    RegisterResultCallback(RegisterRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(byte[] responese) {
        if (responese != null) {
            try {
                outer.response = ApiResponse.parseFrom(responese);
                Message message = outer.handler.obtainMessage();
                message.obj = outer.response;
                outer.handler.sendMessage(message);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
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
