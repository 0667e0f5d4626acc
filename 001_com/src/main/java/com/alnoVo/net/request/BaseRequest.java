/*
 * Static helpers shared by the request classes. Simple tagged parameters come from RequestFactory.
 * Packet envelopes come either from PacketBuilder or from a RequestHeader built here with the
 * caller's uin and login key.
 */
package com.alnoVo.net.request;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.alnoVo.Utils.RequestFactory;
import com.alnoVo.Utils.UserInfoProvider;
import com.app.protocol.ApiResponse;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.app.protocol.RequestParams;
import com.garrofen.utils.AppContext;
import com.google.protobuf.ByteString;

/**
 * Helpers of the request classes: the parameters of a bare data request, and the packet envelope
 * (cmd, device info, uin and login key around the body) of the others.
 */
public class BaseRequest {

    public static RequestParams createParams(String tag) {
        return RequestFactory.createSimpleRequest(tag);
    }

    /** Envelope with the logged-in user's uin and login key. */
    public static ApiResponse buildRequest(int cmd, ByteString body) {
        return PacketBuilder.buildPacket(cmd, body);
    }

    public static ApiResponse buildRequest(int cmd, byte[] body, long uin, String loginKey) {
        // ByteString.copyFrom copies the array, so the caller may reuse its buffer afterwards.
        return build(cmd, ByteString.copyFrom(body), uin, loginKey);
    }

    private static ApiResponse build(int cmd, ByteString body, long uin, String loginKey) {
        // A null login key is sent as an empty string, because protobuf builder setters reject
        // null. Device info is read from the application context on every call.
        RequestHeader header = RequestHeader.newBuilder()
                .setCmd(cmd)
                .setReleaseType(ReleaseType.RT_User)
                .setDeviceInfo(UserInfoProvider.getDeviceUserInfo(AppContext.get()))
                .setUin(uin)
                .setLoginKey(loginKey == null ? "" : loginKey)
                .build();
        return ApiResponse.newBuilder().setResultCode(0).setHeader(header).setBody(body).build();
    }
}
