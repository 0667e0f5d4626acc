/*
 * Decodes the reply to ThreadRequest.fetchThread and sends the result code to a Handler as an
 * empty message.
 */
package com.alnoVo.DanMuKu.api;

import android.os.Handler;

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

final class ThreadHandlerCallback implements ResponseCallback {
    final Handler handler;

    ThreadHandlerCallback(Handler handler2) {
        handler = handler2;
    }

    @Override
    public void onFailure(VoidResult result) {
    }

    @Override
    public void onSuccess(byte[] data) {
        int iResult;

        try {
            // The server's result code is sent as is, so 0 means success.
            iResult = ((MessageCenterBody) PacketDecoder.decodePacket(data)).getResult();
        } catch (DecodeException e) {
            e.printStackTrace();
            // Decode, server and empty-data errors all become 1999.
            iResult = 1999;
        } catch (ServerErrorException e2) {
            e2.printStackTrace();
            iResult = 1999;
        } catch (NullDataException e3) {
            e3.printStackTrace();
            iResult = 1999;
        } catch (ServerRejectException e4) {
            e4.printStackTrace();
            LogUtils.log("DanmuChatThreadRequest", "mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
            xxApplication.mainHandler.sendEmptyMessage(1002);
            // A rejection becomes -1, and the main handler also gets 1002.
            iResult = -1;
        }
        // Exactly one message is sent for each successful transport.
        handler.sendEmptyMessage(iResult);
    }
}
