package com.alnoVo.DanMuKu.api;

import android.os.Handler;

import com.TeldeLin.protocol.packet.PacketBuilder;
import com.app.protocol.MessageCenterBody;
import com.app.protocol.ThreadFetchReq;
import com.app.protocol.ThreadReq;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;

/**
 * Both requests build the header through buildPacket instead of an explicit RequestHeader.
 */
public class ThreadRequest {
    /**
     * Sub-command 3. This is the only request here that passes an extra 1000 to sendAsync.
     */
    public static void sendThreadMessage(int messageType, int period, int readCount, Handler callback) {
        ThreadReq.Builder threadBuilder = ThreadReq.newBuilder();
        threadBuilder.setMessageType(messageType);
        threadBuilder.setPeriod(period);
        threadBuilder.setReadCount(readCount);
        ThreadReq threaderSet = threadBuilder.build();

        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(3).setThreadReq(threaderSet);
        MessageCenterBody bodyReq = bodyParse.build();

        byte[] data = PacketBuilder.buildPacket(1055, bodyReq.aW()).aX();
        // ThreadCallback is the only callback here that also reports transport failures to the
        // handler.
        NetworkHelper.sendAsync(ApiUrls.bbsMessageCenterUrl, data, new ThreadCallback(callback), 1000);
    }

    /**
     * Sub-command 7. The handler receives only a result code, with no data.
     */
    public static void fetchThread(int period, Handler callback) {
        ThreadFetchReq.Builder threadBuilder = ThreadFetchReq.newBuilder();
        threadBuilder.setPeriod(period);
        ThreadFetchReq threaderSet = threadBuilder.build();

        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(7).setThreadFetchReq(threaderSet);
        MessageCenterBody bodyReq = bodyParse.build();

        byte[] data = PacketBuilder.buildPacket(1055, bodyReq.aW()).aX();
        NetworkHelper.sendAsync(ApiUrls.bbsMessageCenterUrl, data, new ThreadHandlerCallback(callback));
    }
}
