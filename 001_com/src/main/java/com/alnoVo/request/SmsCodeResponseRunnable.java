/*
 * Runs on RegisterHandler's thread with a reply that PacketDecoder has already decoded. Success is
 * reported directly. Any other result is forwarded to RegisterHandler, which maps it to a message.
 */
package com.alnoVo.request;

import android.os.Message;

import com.app.protocol.AccountMessage;
import com.app.protocol.ApiResponse;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;

class SmsCodeResponseRunnable implements Runnable {
    final RegisterRequest outer;
    final AccountMessage result;
    final byte[] data;

    SmsCodeResponseRunnable(RegisterRequest request, AccountMessage result, byte[] data) {
        this.outer = request;
        this.result = result;
        this.data = data;

    }

    @Override
    public void run() {
        int res = result.getResult();
        switch (res) {
            case 0:
                // Success only dismisses the loading indicator and shows a toast. It starts no
                // next screen.
                outer.activity.dismissLoading(outer.activity);
                ToastUtils.show("请求成功");
                break;

            default:
                outer.activity.dismissLoading(outer.activity);
                // The result code becomes what, so RegisterHandler treats it as a reply unless it
                // equals 1.
                Message message = outer.handler.obtainMessage();
                message.what = res;
                try {
                    // The handler needs the envelope, so the raw bytes are parsed again as an
                    // ApiResponse. If that parse fails, obj stays null and the handler exits
                    // without acting.
                    message.obj = ApiResponse.parseFrom(this.data);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                outer.handler.sendMessage(message);
                Logger.debug("RegisterRequest", "result=" + res + ", errorMsg=" + result.getErrorMsg());
                break;
        }
    }
}
