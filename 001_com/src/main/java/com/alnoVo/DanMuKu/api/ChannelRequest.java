/*
 * Builds danmu channel requests and posts them to ApiUrls.gpDanmuUrl. Most methods wrap a
 * ShareResultParser body, chosen by sub-command, in an ApiResponse with flag 1. That envelope
 * carries a RequestHeader for command 1206 with a login key, uin and RT_User. Replies reach the
 * caller's ResponseCallback undecoded. sendDeviceInfo differs: PacketBuilder makes the envelope,
 * and ChannelCallback decodes the reply into a Handler message.
 */
package com.alnoVo.DanMuKu.api;

import android.content.Context;
import android.os.Handler;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.app.protocol.ApiResponse;
import com.app.protocol.AppInfo;
import com.app.protocol.DeviceInfoReq;
import com.app.protocol.FetchChannelReq;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.app.protocol.ShareResultParser;
import com.app.protocol.UpdateChannelReq;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.net.request.ResponseCallback;

public class ChannelRequest {

    /**
     * Unlike the other senders, the caller supplies the login key and uin. A null uin throws
     * NullPointerException when it is unboxed below.
     */
    public static void sendChannelUpdate(String channelIntro, String channelName, AppInfo appInfo, String loginKey, Long uin, ResponseCallback resultCallback) {
        UpdateChannelReq.Builder channelBuilder = UpdateChannelReq.newBuilder();
        channelBuilder.setAppInfo(appInfo);
        channelBuilder.setName(channelName);
        channelBuilder.setIntro(channelIntro);
        UpdateChannelReq updateChannel = channelBuilder.build();
        // Sub-command 1 carries the channel update.
        ShareResultParser.Builder bodyParse = ShareResultParser.newBuilder().setResult(0).setSubCmd(1).setUpdateChannelReq(updateChannel);
        ShareResultParser bodyReq = bodyParse.build();
        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1206);
        headerBuilder.setLoginKey(loginKey).setUin(uin.longValue()).setReleaseType(ReleaseType.RT_User);
        RequestHeader header = headerBuilder.build();
        // The body travels as the serialized bytes of the ShareResultParser. The envelope flag is
        // 1 here, while the message-center requests use 0.
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(1);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req2 = requsetBuilder.build();
        // No decoding happens here. Success bytes and failures go straight to resultCallback.
        NetworkHelper.sendAsync(ApiUrls.gpDanmuUrl, req2.toByteArray(), resultCallback);
    }

    public static void fetchChannel(Context context, ResponseCallback resultCallback) {
        FetchChannelReq.Builder fetch = FetchChannelReq.newBuilder();
        fetch.setId(DanMuKuService.gameId);
        FetchChannelReq fetchReq = fetch.build();
        // Sub-command 5 carries a channel fetch. The other fetch methods below send the same
        // request and differ only in the id taken from DanMuKuService.
        ShareResultParser.Builder bodyParse = ShareResultParser.newBuilder().setResult(0).setSubCmd(5).setFetchChannelReq(fetchReq);
        ShareResultParser bodyReq = bodyParse.build();
        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1206);
        // The credentials come from LoginDataUtility. A null uin would throw on unboxing.
        headerBuilder.setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue()).setReleaseType(ReleaseType.RT_User);
        RequestHeader header = headerBuilder.build();
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(1);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req2 = requsetBuilder.build();
        NetworkHelper.sendAsync(ApiUrls.gpDanmuUrl, req2.toByteArray(), resultCallback);
    }

    /**
     * Channel of the guild shown on the guild page (DanMuKuService.currentGuild; a guild's channel
     * id is its guild id). Sends only when that guild exists with a non-zero id.
     */
    public static void fetchCurrentChannel(Context context, ResponseCallback resultCallback) {
        if (DanMuKuService.currentGuild != null && DanMuKuService.currentGuild.getGuildId() != 0) {
            FetchChannelReq.Builder fetch = FetchChannelReq.newBuilder();
            fetch.setId(DanMuKuService.currentGuild.getGuildId());
            FetchChannelReq fetchReq = fetch.build();
            ShareResultParser.Builder bodyParse = ShareResultParser.newBuilder().setResult(0).setSubCmd(5).setFetchChannelReq(fetchReq);
            ShareResultParser bodyReq = bodyParse.build();
            RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
            headerBuilder.setCmd(1206);
            headerBuilder.setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue()).setReleaseType(ReleaseType.RT_User);
            RequestHeader header = headerBuilder.build();
            ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(1);
            requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
            ApiResponse req2 = requsetBuilder.build();
            NetworkHelper.sendAsync(ApiUrls.gpDanmuUrl, req2.toByteArray(), resultCallback);
            return;
        }
        // Called synchronously on the caller's thread with a null VoidResult, so the callback must
        // accept null.
        resultCallback.onFailure(null);
    }

    /**
     * Channel (online count) of the user's own guild, DanMuKuService.guildInfo; without a guild the
     * callback gets onFailure(null) at once.
     */
    public static void queryGuildOnline(Context context, ResponseCallback resultCallback) {
        // Both a missing guild and an id of 0 are rejected before anything is built.
        if (DanMuKuService.guildInfo == null || DanMuKuService.guildInfo.getGuildId() == 0) {
            resultCallback.onFailure(null);
            return;
        }
        // The same sub-command 5 fetch as above, written as one builder chain.
        FetchChannelReq fetchReq = FetchChannelReq.newBuilder().setId(DanMuKuService.guildInfo.getGuildId()).build();
        ShareResultParser bodyReq = ShareResultParser.newBuilder().setResult(0).setSubCmd(5).setFetchChannelReq(fetchReq).build();
        RequestHeader header = RequestHeader.newBuilder().setCmd(1206)
                .setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue())
                .setReleaseType(ReleaseType.RT_User).build();
        ApiResponse req = ApiResponse.newBuilder().setFlag(1).setHeader(header).setBody(bodyReq.toByteString()).build();
        NetworkHelper.sendAsync(ApiUrls.gpDanmuUrl, req.toByteArray(), resultCallback);
    }

    /**
     * Returns silently, with no callback, when the context or handler is null.
     */
    public static void sendDeviceInfo(Context context, String model, String osName, Handler callback) {
        if (context == null || callback == null) {
            return;
        }
        DeviceInfoReq.Builder infoBuilder = DeviceInfoReq.newBuilder();
        infoBuilder.setOsName(osName);
        infoBuilder.setModel(model);
        infoBuilder.setUserInfo(UserInfoProvider.getUserInfo(context));
        DeviceInfoReq deviceInfo = infoBuilder.build();
        // Sub-command 3 carries the device model, OS name and the user info read from the context.
        ShareResultParser.Builder bodyParse = ShareResultParser.newBuilder().setResult(0).setSubCmd(3).setDeviceInfoReq(deviceInfo);
        // Here PacketBuilder wraps the body for command 1206 instead of a hand-built
        // RequestHeader.
        byte[] data = PacketBuilder.buildPacket(1206, bodyParse.build().toByteString()).toByteArray();
        // ChannelCallback delivers the reply's result code to the handler as message.what.
        NetworkHelper.sendAsync(ApiUrls.gpDanmuUrl, data, new ChannelCallback(callback));
    }
}
