/*
 * Decodes the reply to ReportRequest.sendReport and maps each outcome onto a ResultCallback code.
 */
package com.alnoVo.DanMuKu.api;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.view.common.callback.ResultCallback;

final class ReportCallback implements ResponseCallback {
    final ResultCallback callback;

    ReportCallback(ResultCallback callback2) {
        callback = callback2;
    }

    @Override
    public void onFailure(VoidResult result) {
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            // The server's result code is passed on with a null payload, so a non-zero result
            // still arrives through onSuccess.
            callback.onSuccess(((PostPacket) PacketDecoder.decodePacket(data)).getResult(), null);
        } catch (DecodeException e) {
            e.printStackTrace();
            // A decode error maps to -257.
            callback.onFailure(-257, null);
        } catch (ServerErrorException e2) {
            e2.printStackTrace();
            // A server error maps to -258 here, while VideoReportCallback uses -257 for both
            // errors.
            callback.onFailure(-258, null);
        } catch (NullDataException e3) {
            e3.printStackTrace();
            // Empty data is reported as a network error.
            callback.onNetError();
        } catch (ServerRejectException e4) {
            e4.printStackTrace();
            // A rejection maps to 1002.
            callback.onFailure(1002, null);
        }
    }
}
