/*
 * Decodes a message-center reply for ChatRequest.sendChatMessage and reports to a ChatListener.
 * Every outcome except an accepted period reply ends in onFailure, and each successful transport
 * calls the listener exactly once.
 */
package com.alnoVo.DanMuKu.api;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.alnoVo.DanMuKu.model.ChatPeriodInfo;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.LogUtils;

final class ChatMessageCallback implements ResponseCallback {
    final ChatListener listener;

    ChatMessageCallback(ChatListener listener2) {
        listener = listener2;
    }

    @Override
    public void onFailure(VoidResult result) {
    }

    @Override
    public void onSuccess(byte[] data) {
        MessageCenterBody bodyRsp;
        if (data != null) {
            try {
                bodyRsp = (MessageCenterBody) PacketDecoder.decodePacket(data);
                // A non-zero server result fails before the sub-command is looked at.
                if (bodyRsp.getResult() != 0) {
                    listener.onFailure();
                } else if (bodyRsp.getSubCmd() == 2) {
                    // Only the id and period are copied; maxCount is left unset, unlike in
                    // ChatPeriodCallback.
                    ChatPeriodInfo info = new ChatPeriodInfo();
                    info.setId(bodyRsp.getPeriodRsp().getId());
                    info.setPeriod(bodyRsp.getPeriodRsp().getPeriod());
                    listener.onSuccess(info);
                } else {
                    listener.onFailure();
                }
            } catch (DecodeException e) {
                LogUtils.log("DanmuChatMessageRequest", "ProtoParseException e=" + e.getMessage());
                listener.onFailure();
            } catch (ServerErrorException e2) {
                LogUtils.log("DanmuChatMessageRequest", "ProtoErrorException e=" + e2.getMessage());
                listener.onFailure();
            } catch (NullDataException e3) {
                LogUtils.log("DanmuChatMessageRequest", "NetworkException e=" + e3.getMessage());
                listener.onFailure();
            } catch (ServerRejectException e4) {
                // Unlike the thread callbacks, a rejection here does not notify the app-wide main
                // handler.
                LogUtils.log("DanmuChatMessageRequest", "NotLoginException e=" + e4.getMessage());
                LogUtils.log("DanmuChatMessageRequest", "mHandler not send Message: XXUnityCS_Err_Not_Login_VALUE, get private msg unread count");
                listener.onFailure();
            }
            return;
        }
        // Null data skips decoding and fails directly.
        listener.onFailure();
    }
}
