/*
 * Reports the reply to requestRegSmsCode to the caller's ResultCallback, never touching
 * RegisterHandler or a screen. Decoding with PacketDecoder either yields an AccountMessage or one
 * of four exceptions. Each exception is mapped to a listener failure.
 */
package com.alnoVo.request;

import com.app.protocol.AccountMessage;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.view.common.callback.ResultCallback;

class SmsRequestCallback implements ResponseCallback {
    final RegisterRequest outer;
    final ResultCallback listener;

    SmsRequestCallback(RegisterRequest outer, ResultCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            AccountMessage api = (AccountMessage) PacketDecoder.decodePacket(data);
            // Every decoded result, zero or not, goes to onSuccess along with the full message.
            listener.onSuccess(api.getResult(), api);
        } catch (DecodeException e) {
            e.printStackTrace();
            // Decode errors, server errors and rejections all report code 0 with no data.
            listener.onFailure(0, null);
        } catch (ServerErrorException e1) {
            e1.printStackTrace();
            listener.onFailure(0, null);
        } catch (NullDataException e2) {
            e2.printStackTrace();
            // Only missing data is treated as a network error.
            listener.onNetError();
        } catch (ServerRejectException e3) {
            e3.printStackTrace();
            listener.onFailure(0, null);
        }
    }

    @Override
    public void onFailure(VoidResult result) {

    }
}
