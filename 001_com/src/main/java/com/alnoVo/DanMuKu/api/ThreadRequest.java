/*
 * Sends two message-center requests for command 1055 to ApiUrls.bbsMessageCenterUrl, each built by
 * PacketBuilder. sendThreadMessage asks for messages with sub-command 3 and answers through
 * ThreadCallback. fetchThread sends a read-status request with sub-command 7 and answers through
 * ThreadHandlerCallback.
 */
package com.alnoVo.DanMuKu.api;

import android.os.Handler;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.app.protocol.ReadStatusReq;
import com.app.protocol.GetMessagesReq;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;

public class ThreadRequest {
    public static void sendThreadMessage(int messageType, int period, int readCount, Handler callback) {
        GetMessagesReq.Builder threadBuilder = GetMessagesReq.newBuilder();
        // The arguments map as follows: messageType to startMsgId, period to platformType, and
        // readCount to size.
        threadBuilder.setStartMsgId(messageType);
        threadBuilder.setPlatformType(period);
        threadBuilder.setSize(readCount);
        GetMessagesReq threaderSet = threadBuilder.build();

        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(3).setGetMessagesReq(threaderSet);
        MessageCenterBody bodyReq = bodyParse.build();

        byte[] data = PacketBuilder.buildPacket(1055, bodyReq.toByteString()).toByteArray();
        // This send passes an extra 1000 argument, which the fetchThread send does not.
        NetworkHelper.sendAsync(ApiUrls.bbsMessageCenterUrl, data, new ThreadCallback(callback), 1000);
    }

    public static void fetchThread(int period, Handler callback) {
        ReadStatusReq.Builder threadBuilder = ReadStatusReq.newBuilder();
        // period is sent as the read-status type.
        threadBuilder.setType(period);
        ReadStatusReq threaderSet = threadBuilder.build();

        // Sub-command 7 carries the read-status request.
        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(7).setReadStatusReq(threaderSet);
        MessageCenterBody bodyReq = bodyParse.build();

        byte[] data = PacketBuilder.buildPacket(1055, bodyReq.toByteString()).toByteArray();
        NetworkHelper.sendAsync(ApiUrls.bbsMessageCenterUrl, data, new ThreadHandlerCallback(callback));
    }
}
