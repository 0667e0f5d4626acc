/*
 * Decodes a message-thread reply for ThreadRequest.sendThreadMessage. It sends the caller's
 * Handler one message per response: what 0 with the data list, or 1999 otherwise. Unlike the other
 * callbacks here, a transport failure is reported as well.
 */
package com.alnoVo.DanMuKu.api;

import android.os.Handler;
import android.os.Message;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.alnoVo.View.xxApplication;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.LogUtils;

final class ThreadCallback implements ResponseCallback {
    final Handler handler;

    ThreadCallback(Handler handler2) {
        handler = handler2;
    }

    @Override
    public void onSuccess(byte[] data) {
        MessageCenterBody bodyRsp;

        Message message = handler.obtainMessage();
        // Null data is answered with 1999 at once, without decoding.
        if (data == null) {
            message.what = 1999;
            message.sendToTarget();
            return;
        }
        try {
            bodyRsp = (MessageCenterBody) PacketDecoder.decodePacket(data);
            // Only result 0 delivers the thread data list, as obj with what 0.
            if (bodyRsp.getResult() == 0) {
                message.obj = bodyRsp.getThreadRsp().getDataList();
                message.what = 0;
                message.sendToTarget();
                // The early return keeps the shared send at the end from firing a second time.
                return;
            }
            // A non-zero server result falls through to be sent as 1999.
            message.what = 1999;
        } catch (DecodeException e3) {
            message.what = 1999;
        } catch (ServerErrorException e4) {
            message.what = 1999;
        } catch (NullDataException e2) {
            message.what = 1999;
        } catch (ServerRejectException e) {
            e.printStackTrace();
            LogUtils.log("DanmuChatThreadRequest", "mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
            xxApplication.mainHandler.sendEmptyMessage(1002);
        }
        message.sendToTarget();
    }

    @Override
    public void onFailure(VoidResult result) {
        Message message = handler.obtainMessage();
        message.what = 1999;
        message.sendToTarget();
    }
}
