/*
 * Sends message-center requests for command 1055 to ApiUrls.bbsMessageCenterUrl, each with a
 * MessageCenterBody chosen by sub-command. sendChatSettings lets PacketBuilder build the envelope
 * and answers a Handler through ChatSettingsCallback. The two period requests build the
 * RequestHeader here, with device info and flag 0. sendChatMessage takes the credentials from its
 * arguments and replies through ChatMessageCallback. fetchChatInfo reads them from
 * LoginDataUtility and uses the raw send path with ChatPeriodCallback.
 */
package com.alnoVo.DanMuKu.api;

import android.os.Handler;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.app.protocol.ApiResponse;
import com.app.protocol.OperateMessageReq;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.app.protocol.PeriodReq;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.xxApplication;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.view.common.callback.ResultCallback;

public class ChatRequest {

    /**
     * The parameters map to fields as follows: type to type, size to opType, grade to opId, and
     * switchAll to msgId.
     */
    public static void sendChatSettings(int type, int size, int grade, int switchAll, Handler callback) {
        OperateMessageReq.Builder cliBuilder = OperateMessageReq.newBuilder();
        cliBuilder.setType(type);
        cliBuilder.setOpType(size);
        cliBuilder.setOpId(grade);
        cliBuilder.setMsgId(switchAll);
        OperateMessageReq cliSet = cliBuilder.build();
        // Sub-command 5 carries the settings operation.
        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(5).setOperateMessageReq(cliSet);
        byte[] data = PacketBuilder.buildPacket(1055, bodyParse.build().toByteString()).toByteArray();
        NetworkHelper.sendAsync(ApiUrls.bbsMessageCenterUrl, data, new ChatSettingsCallback(callback));
    }

    public static void sendChatMessage(int net, String idx, ChatListener listener) {
        PeriodReq.Builder cliBuilder = PeriodReq.newBuilder();
        // The period request carries no fields; the header alone identifies the user.
        PeriodReq msg = cliBuilder.build();

        // Sub-command 1 requests the period info.
        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(1).setPeriodReq(msg);
        MessageCenterBody bodyReq = bodyParse.build();

        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1055).setReleaseType(ReleaseType.RT_User);
        headerBuilder.setDeviceInfo(UserInfoProvider.getDeviceUserInfo(xxApplication.appContext));
        // net becomes the uin, widened from int to long, and idx becomes the login key.
        headerBuilder.setUin((long) net).setLoginKey(idx);
        RequestHeader header = headerBuilder.build();

        // This envelope uses flag 0, while the danmu channel requests use 1.
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(0);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        byte[] data = requsetBuilder.build().toByteArray();

        NetworkHelper.sendAsync(ApiUrls.bbsMessageCenterUrl, data, new ChatMessageCallback(listener));
    }

    public static void fetchChatInfo(ResultCallback resultCallback) {
        PeriodReq.Builder cliBuilder = PeriodReq.newBuilder();
        PeriodReq msg = cliBuilder.build();

        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(1).setPeriodReq(msg);
        MessageCenterBody bodyReq = bodyParse.build();

        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1055).setReleaseType(ReleaseType.RT_User);
        headerBuilder.setDeviceInfo(UserInfoProvider.getDeviceUserInfo(xxApplication.appContext));

        // The credentials come from the stored login data. A null uin would throw on unboxing.
        headerBuilder.setUin(LoginDataUtility.getUin().longValue()).setLoginKey(LoginDataUtility.getLoginKey());
        RequestHeader header = headerBuilder.build();

        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(0);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req = requsetBuilder.build();
        // sendAsyncRaw takes a DataCallback, so decoding and every error mapping happen in
        // ChatPeriodCallback.
        NetworkHelper.sendAsyncRaw(ApiUrls.bbsMessageCenterUrl, req.toByteArray(), new ChatPeriodCallback(resultCallback));
    }
}
