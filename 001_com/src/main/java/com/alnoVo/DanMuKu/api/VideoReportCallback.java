/*
 * Decodes the reply to ReportRequest.sendVideoReport and hands the post list, or an error code, to
 * a ResultCallback.
 */
package com.alnoVo.DanMuKu.api;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.view.common.callback.ResultCallback;

final class VideoReportCallback implements ResponseCallback {
    final ResultCallback callback;

    VideoReportCallback(ResultCallback callback2) {
        callback = callback2;
    }

    @Override
    public void onFailure(VoidResult result) {
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            DataPacket response = (DataPacket) PacketDecoder.decodePacket(data);
            // The server result and the post list are both passed on. A non-zero result still
            // arrives through onSuccess, so callers must check the code.
            callback.onSuccess(response.getResult(), response.getDataResult().getPostsList());
        } catch (DecodeException e) {
            e.printStackTrace();
            // Decode and server errors both map to -257.
            callback.onFailure(-257, null);
        } catch (ServerErrorException e2) {
            e2.printStackTrace();
            callback.onFailure(-257, null);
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
