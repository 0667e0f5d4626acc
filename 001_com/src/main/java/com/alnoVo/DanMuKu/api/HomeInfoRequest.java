/*
 * Sends two danmu-server queries that share one envelope: a ShareResultParser body, a command 1206
 * header with the stored login key, uin and RT_User, flag 1, and ApiUrls.gpDanmuUrl. The home-info
 * query uses sub-command 9 and answers through HomeInfoCallback. The user-info query uses
 * sub-command 7 and answers through UserInfoCallback. Both do nothing when no handler is given,
 * because the reply could not be delivered.
 */
package com.alnoVo.DanMuKu.api;

import android.os.Handler;

import com.app.protocol.ApiResponse;
import com.app.protocol.HomeInfoReq;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.app.protocol.ShareResultParser;
import com.app.protocol.DanmuColor;
import com.app.protocol.UserInfoReq;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.upload.net.NetworkHelper;

public class HomeInfoRequest {
    public static void fetchHomeInfo(Handler handler) {
        if (handler == null) {
            return;
        }
        HomeInfoReq.Builder cliBuilder = HomeInfoReq.newBuilder();
        // The home-info request has no fields set.
        HomeInfoReq cmd = cliBuilder.build();
        ShareResultParser.Builder bodyParse = ShareResultParser.newBuilder().setResult(0).setSubCmd(9).setHomeInfoReq(cmd);
        ShareResultParser bodyReq = bodyParse.build();
        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1206);
        // The credentials come from LoginDataUtility. A null uin would throw on unboxing.
        headerBuilder.setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue()).setReleaseType(ReleaseType.RT_User);
        RequestHeader header = headerBuilder.build();
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(1);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req2 = requsetBuilder.build();
        NetworkHelper.sendAsync(ApiUrls.gpDanmuUrl, req2.toByteArray(), new HomeInfoCallback(handler));
    }

    /**
     * channelId is of type DanmuColor and is passed as the request's channel.
     */
    public static void fetchUserInfo(DanmuColor channelId, Handler handler) {
        if (handler == null) {
            return;
        }
        UserInfoReq.Builder cliBuilder = UserInfoReq.newBuilder();
        cliBuilder.setChannel(channelId);
        UserInfoReq cliSet = cliBuilder.build();
        // Sub-command 7 selects user info.
        ShareResultParser.Builder bodyParse = ShareResultParser.newBuilder().setResult(0).setSubCmd(7).setUserInfoReq(cliSet);
        ShareResultParser bodyReq = bodyParse.build();
        RequestHeader.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.setCmd(1206);
        headerBuilder.setLoginKey(LoginDataUtility.getLoginKey()).setUin(LoginDataUtility.getUin().longValue()).setReleaseType(ReleaseType.RT_User);
        RequestHeader header = headerBuilder.build();
        ApiResponse.Builder requsetBuilder = ApiResponse.newBuilder().setFlag(1);
        requsetBuilder.setHeader(header).setBody(bodyReq.toByteString());
        ApiResponse req2 = requsetBuilder.build();
        // UserInfoCallback sets what to 0 on any parsed reply, regardless of the server result.
        NetworkHelper.sendAsync(ApiUrls.gpDanmuUrl, req2.toByteArray(), new UserInfoCallback(handler));
    }
}
