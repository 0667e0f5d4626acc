/*
 * Parses a user-info reply with protobuf directly and sends the user info to a Handler as obj.
 */
package com.alnoVo.DanMuKu.api;

import android.os.Handler;
import android.os.Message;

import com.app.protocol.ApiResponse;
import com.app.protocol.ShareResultParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;

final class UserInfoCallback implements ResponseCallback {
    final Handler handler;

    UserInfoCallback(Handler handler2) {
        handler = handler2;
    }

    @Override
    public void onFailure(VoidResult result) {
    }

    @Override
    public void onSuccess(byte[] data) {
        Message message = handler.obtainMessage();
        // 1999 remains if data is null or parsing throws InvalidProtocolBufferException.
        message.what = 1999;
        if (data != null) {
            try {
                ApiResponse rsp = ApiResponse.parseFrom(data);
                ShareResultParser bodyRsp = ShareResultParser.parseFrom(rsp.getBody());
                message.obj = bodyRsp.getUserInfo();
                // what becomes 0 on any successful parse, whatever the body's result field says.
                // HomeInfoCallback copies that result instead.
                message.what = 0;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // Exactly one message is sent per successful transport.
        message.sendToTarget();
    }
}
