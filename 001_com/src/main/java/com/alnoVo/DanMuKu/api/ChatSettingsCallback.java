/*
 * Decodes a chat-settings reply and reports it to a Handler. A success carries the settings
 * message list, and every other outcome sends a bare 1999.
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
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;

final class ChatSettingsCallback implements ResponseCallback {
    final Handler handler;

    ChatSettingsCallback(Handler handler2) {
        handler = handler2;
    }

    @Override
    public void onFailure(VoidResult result) {
    }

    @Override
    public void onSuccess(byte[] data) {
        MessageCenterBody bodyRsp;

        Message message = handler.obtainMessage();
        try {
            bodyRsp = (MessageCenterBody) PacketDecoder.decodePacket(data);
            // Only result 0 delivers the list, with what set to 0.
            if (bodyRsp.getResult() == 0) {
                message.obj = bodyRsp.getSettingRsp().getMessageList();
                message.what = bodyRsp.getResult();
                message.sendToTarget();
                // The early return keeps the 1999 fallback below from sending a second message.
                return;
            }
        } catch (DecodeException e) {
            e.printStackTrace();
        } catch (ServerErrorException e2) {
            e2.printStackTrace();
        } catch (NullDataException e3) {
            e3.printStackTrace();
        } catch (ServerRejectException e4) {
            // A rejection gets no special handling here; the main handler is not notified.
            e4.printStackTrace();
        }
        // The fallback covers a non-zero server result and every decode exception.
        handler.sendEmptyMessage(1999);
    }
}
