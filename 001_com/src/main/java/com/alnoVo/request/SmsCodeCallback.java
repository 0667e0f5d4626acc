/*
 * Forwards the raw bytes of an SMS-code reply to RegisterRequest.handleSmsCodeResponse, which
 * decodes them and routes the result.
 */
package com.alnoVo.request;

import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;

class SmsCodeCallback implements ResponseCallback {
    final RegisterRequest outer;

     SmsCodeCallback(RegisterRequest request) {
        this.outer = request;
    }

    @Override
    public void onSuccess(byte[] data) {
        outer.handleSmsCodeResponse(data);
    }

    @Override
    public void onFailure(VoidResult result) {

    }
}
