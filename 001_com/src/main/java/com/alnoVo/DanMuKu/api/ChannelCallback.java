/*
 * Turns a danmu-server reply into a Handler message whose what is the decoded ShareResultParser
 * result code. ChannelRequest.sendDeviceInfo uses it to report back to a caller's Handler.
 */
package com.alnoVo.DanMuKu.api;

import android.os.Handler;
import android.os.Message;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.app.protocol.ShareResultParser;
import com.alnoVo.View.xxApplication;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.LogUtils;

final class ChannelCallback implements ResponseCallback {
    final Handler handler;

    ChannelCallback(Handler handler2) {
        handler = handler2;
    }

    @Override
    public void onFailure(VoidResult result) {
    }

    @Override
    public void onSuccess(byte[] data) {
        Message message = handler.obtainMessage();
        // Default code, kept when a DecodeException or ServerErrorException is thrown.
        message.what = 1999;
        try {
            message.what = ((ShareResultParser) PacketDecoder.decodePacket(data)).getResult();
        } catch (DecodeException e) {
            e.printStackTrace();
        } catch (ServerErrorException e2) {
            e2.printStackTrace();
        } catch (NullDataException e3) {
            e3.printStackTrace();
            // Empty data is reported as -1.
            message.what = -1;
        } catch (ServerRejectException e4) {
            e4.printStackTrace();
            LogUtils.log("DanmuChannelRequest", "mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
            // On rejection, what keeps 1999, and the app-wide main handler also gets 1002.
            xxApplication.mainHandler.sendEmptyMessage(1002);
        }
        // Reached on every decode outcome, so the handler gets exactly one message per successful
        // transport.
        handler.sendMessage(message);
    }
}
