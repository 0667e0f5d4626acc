/*
 * Builds message-center requests and sends them raw to bbsMessageCenterUrl. Each method wraps one
 * request in a MessageCenterBody with result 0 and a sub-command, packs it under command 1055 with
 * PacketBuilder, and passes a callback class that decodes the reply for the caller's
 * ResultCallback. The sub-commands are 3 for query, 5 for operate, 9 for send text, 7 for read
 * status and 15 for the notice flag. Every call is asynchronous, and results arrive only through
 * that callback.
 */
package com.alnoVo.request;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.app.protocol.GetMessagesReq;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.app.protocol.MessageNoticeReq;
import com.app.protocol.OperateMessageReq;
import com.app.protocol.ReadStatusReq;
import com.app.protocol.SendMessageReq;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * 请求方法工具类
 *
 */
public class MessageRequests {

    //消息盒子，查询消息
    public static void sendMessageQuery(int platformType, int startMsgID, int size, ResultCallback callback) {
        // startMsgID and size page the query and are passed on unchanged.
        GetMessagesReq refreshMessageDto =
                GetMessagesReq.newBuilder().setSize(size).setStartMsgId(startMsgID).setPlatformType(platformType).build();
        // Sub-command 3; on result 0 the caller receives the reply's threadRsp.
        byte[] data = PacketBuilder.buildPacket(1055,
                MessageCenterBody.newBuilder().setResult(0).setSubCmd(3).setGetMessagesReq(refreshMessageDto).build().toByteString()).toByteArray();

        Logger.log("MessageCenter", "beginRequest");
        NetworkHelper.sendAsyncRaw(ApiUrls.bbsMessageCenterUrl, data, new MessageQueryCallback(callback));
    }

    public static void sendMessageOperation(int type, int opType, int opID, int msgID, ResultCallback callback) {
        // All four ids are copied into the request without checks.
        OperateMessageReq messageOperationDto =
                OperateMessageReq.newBuilder().setType(type).setOpType(opType).setOpId(opID).setMsgId(msgID).build();
        // Sub-command 5; on result 0 the caller receives the reply's settingRsp.
        byte[] data = PacketBuilder.buildPacket(1055,
                MessageCenterBody.newBuilder().setResult(0).setSubCmd(5).setOperateMessageReq(messageOperationDto).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.bbsMessageCenterUrl, data, new MessageOperationCallback(callback));
    }

    public static void sendMessageText(int type, String content, ResultCallback callback) {
        SendMessageReq refreshMessageDto =
                SendMessageReq.newBuilder().setType(type).setContent(content).build();
        // Sub-command 9; on result 0 the caller receives the reply's sendResult.
        byte[] data = PacketBuilder.buildPacket(1055,
                MessageCenterBody.newBuilder().setResult(0).setSubCmd(9).setSendMessageReq(refreshMessageDto).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.bbsMessageCenterUrl, data, new MessageTextCallback(callback));
    }

    public static void sendMessageStatus(int type, ResultCallback callback) {
        ReadStatusReq refreshMessageDto =
                ReadStatusReq.newBuilder().setType(type).build();
        // Sub-command 7; the reply gives the caller only a result code.
        byte[] data = PacketBuilder.buildPacket(1055,
                MessageCenterBody.newBuilder().setResult(0).setSubCmd(7).setReadStatusReq(refreshMessageDto).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.bbsMessageCenterUrl, data, new MessageStatusCallback(callback));
    }

    public static void sendMessageFlag(ResultCallback callback) {
        // The notice type is always 1 here.
        MessageNoticeReq refreshMessageDto =
                MessageNoticeReq.newBuilder().setNoticeType(1).build();
        // Sub-command 15; as with read status, only the code comes back.
        byte[] data = PacketBuilder.buildPacket(1055,
                MessageCenterBody.newBuilder().setResult(0).setSubCmd(15).setMessageNoticeReq(refreshMessageDto).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.bbsMessageCenterUrl, data, new MessageFlagCallback(callback));
    }

}
