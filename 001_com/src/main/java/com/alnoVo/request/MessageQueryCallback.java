/*
 * Decodes the message-center reply to MessageRequests.sendMessageQuery. On result 0 it gives the
 * threadRsp to the ResultCallback, and otherwise gives the code with null data. Decoder exceptions
 * map to -257 for decode failure, -258 for server error and 1002 for reject through onFailure, and
 * to onNetError for null data.
 */
package com.alnoVo.request;

import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.alnoVo.upload.net.DataCallback;
import com.garrofen.view.common.callback.ResultCallback;

final class MessageQueryCallback implements DataCallback {
    final ResultCallback callback;

    MessageQueryCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(byte[] data) {
        MessageCenterBody xxResultDto = null;
        int code = -1;
        try {
            xxResultDto = (MessageCenterBody)
                    PacketDecoder.decodePacket(data);
            code = xxResultDto.getResult();
            // Nonzero codes still go to onSuccess, but with null data, so the caller must check
            // the code before using the payload.
            if (code == 0) {
                callback.onSuccess(code, xxResultDto.getThreadRsp());
            } else {
                callback.onSuccess(code, null);
            }
        } catch (DecodeException e) {
            e.printStackTrace();
            callback.onFailure(-257, null);
        } catch (ServerErrorException e) {
            e.printStackTrace();
            callback.onFailure(-258, null);
        } catch (NullDataException e) {
            e.printStackTrace();
            // Null data has no result code and is reported as a network error.
            callback.onNetError();
        } catch (ServerRejectException e) {
            e.printStackTrace();
            callback.onFailure(1002, null);
        }
    }
}
