/*
 * Sends status and notice queries. The replies pass undecoded to the caller's ResponseCallback.
 * The two channel-status queries put a ChannelStatusReq, tagged with DanMuKuService.gameId, in a
 * ReportResponse body with sub-command 3. Their header is command 1208 with flag 0, sent to
 * ApiUrls.dmMessageUrl. queryChatDetail instead sends a MessageCenterBody with sub-command 15 for
 * command 1055 to ApiUrls.bbsMessageCenterUrl. Every header carries the stored login key, uin and
 * RT_User.
 */
package com.alnoVo.DanMuKu.api;

import android.content.Context;

import com.app.protocol.ApiResponse;
import com.app.protocol.ChannelStatusReq;
import com.app.protocol.MessageNoticeReq;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.app.protocol.ReleaseType;
import com.app.protocol.ReportResponse;
import com.app.protocol.RequestHeader;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.net.request.ResponseCallback;

public class PeriodRequest {
    public static void queryChannelStatus(Context context, int channelId, ResponseCallback resultCallback) {
        ChannelStatusReq.Builder cliBuilder = ChannelStatusReq.newBuilder();
        cliBuilder.setChannelId(channelId);
        // The game id comes from the shared DanMuKuService state, so it must be set before the
        // call.
        cliBuilder.setGameId(DanMuKuService.gameId);
        ChannelStatusReq cliReq = cliBuilder.build();
        // Sub-command 3 of the ReportResponse body carries the status request.
        ReportResponse.Builder bodyParse = ReportResponse.newBuilder().setResult(0).setSubCmd(3).setStatusReq(cliReq);
        ReportResponse bodyReq = bodyParse.build();
        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        // Command 1208 routes the request to the danmu message service, unlike the 1055
        // message-center command below.
        headerBuilder.setCmd(1208);
        // The credentials come from LoginDataUtility. A null uin would throw on unboxing.
        headerBuilder.setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue()).setReleaseType(ReleaseType.RT_User);
        RequestHeader header = headerBuilder.build();
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(0);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req2 = requsetBuilder.build();
        // The reply is handed to resultCallback without decoding.
        NetworkHelper.sendAsync(ApiUrls.dmMessageUrl, req2.toByteArray(), resultCallback);
    }

    /**
     * Identical to queryChannelStatus, except that the channel name is sent as well.
     */
    public static void queryChannelStatusByName(Context context, int channelId, String channelName, ResponseCallback resultCallback) {
        ChannelStatusReq.Builder cliBuilder = ChannelStatusReq.newBuilder();
        cliBuilder.setChannelId(channelId);
        cliBuilder.setChannelName(channelName);
        cliBuilder.setGameId(DanMuKuService.gameId);
        ChannelStatusReq cliReq = cliBuilder.build();
        ReportResponse.Builder bodyParse = ReportResponse.newBuilder().setResult(0).setSubCmd(3).setStatusReq(cliReq);
        ReportResponse bodyReq = bodyParse.build();
        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1208);
        headerBuilder.setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue()).setReleaseType(ReleaseType.RT_User);
        RequestHeader header = headerBuilder.build();
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(0);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req2 = requsetBuilder.build();
        NetworkHelper.sendAsync(ApiUrls.dmMessageUrl, req2.toByteArray(), resultCallback);
    }

    public static void queryChatDetail(int channelId, int userId, ResponseCallback resultCallback) {
        MessageNoticeReq.Builder cliBuilder = MessageNoticeReq.newBuilder();
        cliBuilder.setChannelId(channelId);
        // userId is sent in the request's noticeType field.
        cliBuilder.setNoticeType(userId);
        MessageNoticeReq cliSet = cliBuilder.build();
        // Sub-command 15 of the message-center body carries the notice request.
        MessageCenterBody.Builder bodyParse = MessageCenterBody.newBuilder().setResult(0).setSubCmd(15).setMessageNoticeReq(cliSet);
        MessageCenterBody bodyReq = bodyParse.build();
        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1055);
        headerBuilder.setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue()).setReleaseType(ReleaseType.RT_User);
        RequestHeader header = headerBuilder.build();
        // Flag 0, the same as the status queries above.
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(0);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req2 = requsetBuilder.build();
        // This query goes to the message-center URL, not to dmMessageUrl.
        NetworkHelper.sendAsync(ApiUrls.bbsMessageCenterUrl, req2.toByteArray(), resultCallback);
    }
}
