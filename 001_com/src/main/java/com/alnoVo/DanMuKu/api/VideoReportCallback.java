package com.alnoVo.DanMuKu.api;

import com.TeldeLin.protocol.exception.DecodeException;
import com.TeldeLin.protocol.exception.NullDataException;
import com.TeldeLin.protocol.exception.ServerErrorException;
import com.TeldeLin.protocol.exception.ServerRejectException;
import com.TeldeLin.protocol.packet.PacketDecoder;
import com.app.protocol.ForumDataBody;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.view.net.listener.ResultCallback;

/**
 * Same mapping as ReportCallback, except that it also passes the returned data.
 */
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
            ForumDataBody response = (ForumDataBody) PacketDecoder.decodePacket(data);
            // getDataRsp is read without checking the result, so the data goes out alongside any
            // result code.
            callback.onResult(response.getResult(), response.getDataRsp().getData());
        } catch (DecodeException e) {
            e.printStackTrace();
            callback.onError(-257, null);
        } catch (ServerErrorException e2) {
            e2.printStackTrace();
            // A server error gives -257 here, the same code as a decode failure.
            callback.onError(-257, null);
        } catch (NullDataException e3) {
            e3.printStackTrace();
            callback.onNetworkError();
        } catch (ServerRejectException e4) {
            e4.printStackTrace();
            callback.onError(1002, null);
        }
    }
}
