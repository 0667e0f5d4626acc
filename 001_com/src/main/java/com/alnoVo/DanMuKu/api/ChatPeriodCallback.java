/*
 * Decodes the raw reply for ChatRequest.fetchChatInfo and maps it onto a ResultCallback. It
 * distinguishes a server result, a decode error, an empty reply and a rejection.
 */
package com.alnoVo.DanMuKu.api;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.alnoVo.DanMuKu.model.ChatPeriodInfo;
import com.alnoVo.upload.net.DataCallback;
import com.garrofen.utils.log.LogUtils;
import com.garrofen.view.common.callback.ResultCallback;

final class ChatPeriodCallback implements DataCallback {
    final ResultCallback callback;

    ChatPeriodCallback(ResultCallback callback2) {
        callback = callback2;
    }

    @Override
    public void onResponse(byte[] data) {
        try {
            MessageCenterBody bodyRsp = (MessageCenterBody) PacketDecoder.decodePacket(data);
            // The sub-command is not checked; only the result code decides the branch.
            int iResult = bodyRsp.getResult();

            // On result 0 the payload carries the id, period and maxCount.
            if (iResult == 0) {
                ChatPeriodInfo info = new ChatPeriodInfo();
                info.setId(bodyRsp.getPeriodRsp().getId());
                info.setPeriod(bodyRsp.getPeriodRsp().getPeriod());
                info.setMaxCount(bodyRsp.getPeriodRsp().getMaxCount());
                LogUtils.log("DanmuChatMessageRequest", "period:" + info.getPeriod());
                callback.onSuccess(iResult, info);
            } else {
                // A non-zero server result still arrives through onSuccess, with the code and a
                // null payload, so callers must check the code.
                callback.onSuccess(iResult, null);
            }
        } catch (DecodeException e) {
            // Decode and server errors both map to -257.
            callback.onFailure(-257, null);
        } catch (ServerErrorException e2) {
            callback.onFailure(-257, null);
        } catch (NullDataException e3) {
            // Empty data is reported as a network error rather than a failure code.
            callback.onNetError();
        } catch (ServerRejectException e4) {
            // A rejection maps to 1002.
            callback.onFailure(1002, null);
        }
    }
}
