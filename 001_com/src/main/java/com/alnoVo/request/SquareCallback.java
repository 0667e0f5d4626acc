/*
 * Decodes a square reply with PacketDecoder and reports it to a ResultCallback. A decoded message
 * passes its own result code and response data. Each decoder exception maps to its own failure
 * code. A rejection also notifies the application's main handler.
 */
package com.alnoVo.request;

import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.SquareMessage;
import com.alnoVo.View.xxApplication;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

final class SquareCallback implements ResponseCallback {
    final ResultCallback listener;

    SquareCallback(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(byte[] data) {
        // Stays -1 unless decoding succeeds and a result is read.
        int result = -1;
        try {
            SquareMessage api = (SquareMessage) PacketDecoder.decodePacket(data);
            result = api.getResult();
            listener.onSuccess(result, api.getResponseData());
        } catch (DecodeException e) {
            e.printStackTrace();
            // -257 marks a decode error, and -258 marks a server error.
            result = -257;
            listener.onFailure(result, null);
        } catch (ServerErrorException e1) {
            e1.printStackTrace();
            result = -258;
            listener.onFailure(result, null);
        } catch (NullDataException e2) {
            e2.printStackTrace();
            // Missing data is reported as 408.
            result = 408;
            listener.onFailure(result, null);
        } catch (ServerRejectException e3) {
            e3.printStackTrace();
            Logger.debug("SquareRequest", "mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
            // The main handler receives what 1002. The listener gets whatever result was set
            // before the throw, which is -1 if decodePacket threw.
            xxApplication.mainHandler.sendEmptyMessage(1002);
            listener.onFailure(result, null);
        }
    }

    @Override
    public void onFailure(VoidResult result) {

    }
}
