/*
 * Decodes the WidgetPacket reply to PluginRequests and passes the widget result, with its code, to
 * the ResultCallback. Decoder errors become -257 for decode failure, -258 for server error and 408
 * for null data. A server reject instead posts 1002 to the application's main handler and then
 * falls through to onFailure.
 */
package com.alnoVo.request;

import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.WidgetPacket;
import com.alnoVo.View.xxApplication;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

final class PluginListCallback implements ResponseCallback {
    final ResultCallback callback;

    PluginListCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] data) {
        WidgetPacket xxResultDto = null;
        int code = -1;
        try {
            xxResultDto = (WidgetPacket)
                    PacketDecoder.decodePacket(data);
            code = xxResultDto.getResult();
            // onSuccess runs for any decoded result and carries the widget result even when the
            // code is nonzero. Each branch returns, so the final onFailure runs only after a
            // reject.
            callback.onSuccess(code, xxResultDto.getWidgetResult());
            return;
        } catch (DecodeException e) {
            e.printStackTrace();
            callback.onFailure(-257, null);
            return;
        } catch (ServerErrorException e) {
            e.printStackTrace();
            callback.onFailure(-258, null);
            return;
        } catch (NullDataException e) {
            e.printStackTrace();
            // Null data is reported as failure code 408, not through onNetError as in the message
            // callbacks.
            callback.onFailure(408, null);
            return;
        } catch (ServerRejectException e) {
            e.printStackTrace();
            Logger.log("PluginRequest", "mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
            // 1002 goes to the app-wide main handler, not to this request's callback.
            xxApplication.mainHandler.sendEmptyMessage(1002);
        }
        // Reached only from the reject branch; nothing was decoded, so code is still -1.
        callback.onFailure(code, null);
    }

    @Override
    public void onFailure(VoidResult result) {
    }
}
