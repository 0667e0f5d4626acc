// Stand-in for the app's backend: the overlay's danmu channel packet (cmd 1206): home info and the user's danmu colour.
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.DanmuColor;
import com.app.protocol.ShareResultParser;

import java.io.IOException;

final class DanmuHandlers {

    private final SeedStore store;

    private DanmuHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        DanmuHandlers handlers = new DanmuHandlers(server.store());
        server.command(ApiUrls.gpDanmuUrl, 1206, handlers::channel);
    }

    /**
     * 1206 ShareResultParser; the reply carries subCmd + 1. subCmd 9: home info (days logged in, danmu
     * colour); subCmd 7: saves the danmu colour and answers the user. Both need a login: the
     * callbacks (HomeInfoCallback) read the body's result, so a rejection carries 1002 there too.
     */
    private byte[] channel(Call call) throws ApiError, IOException {
        ShareResultParser request = ShareResultParser.parseFrom(call.body);
        ShareResultParser.Builder reply = ShareResultParser.newBuilder().setSubCmd(request.getSubCmd() + 1);
        Record user = call.user;
        if (user == null) {
            throw new ApiError(StubServer.NOT_LOGGED_IN, "not logged in",
                    reply.setResult(StubServer.NOT_LOGGED_IN).build().toByteArray());
        }
        switch (request.getSubCmd()) {
            case 9:
                DanmuColor color = DanmuColor.forNumber(user.num("danmuColor"));
                reply.setHomeInfo(ShareResultParser.HomeInfo.newBuilder()
                        .setLoginDayCount(user.num("loginDays"))
                        .setDanmuColor(color != null ? color : DanmuColor.DMColor_White));
                break;
            case 7:
                user.set("danmuColor", request.getUserInfoReq().getChannel().getNumber());
                reply.setUserInfo(store.userInfo(user));
                break;
            default:
                throw new ApiError(StubServer.SERVER_ERROR, "subCmd " + request.getSubCmd() + " not handled",
                        reply.setResult(StubServer.SERVER_ERROR).build().toByteArray());
        }
        return reply.setResult(0).build().toByteArray();
    }
}
