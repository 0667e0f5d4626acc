// Stand-in for the app's backend: the overlay's danmu channel packet (cmd 1206): channels, home info and the user's
// danmu colour; My videos' video shares (subCmd 1); the danmu sent to a channel (cmd 1207); and the danmu socket that
// pushes each danmu to the other users on its channel (1208) and a guild kick notice to the kicked member (1801).
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.ApiResponse;
import com.app.protocol.ChannelStatusReq;
import com.app.protocol.DanMuItem;
import com.app.protocol.DanmuColor;
import com.app.protocol.DanmuLevel;
import com.app.protocol.GuildKickedInfo;
import com.app.protocol.ReleaseType;
import com.app.protocol.ReportResponse;
import com.app.protocol.RequestHeader;
import com.app.protocol.SendMessageReq;
import com.app.protocol.SendMessageResponse;
import com.app.protocol.ShareResult;
import com.app.protocol.ShareResultParser;
import com.app.protocol.UpdateChannelReq;
import com.google.protobuf.ByteString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class DanmuHandlers {

    /** A game's world channel is WORLD_CHANNEL + its game id; a guild's channel is its guild id. */
    static final int WORLD_CHANNEL = 100000;

    private final SeedStore store;
    /** Users that fetched each channel: its online count. */
    private final Map<Integer, Set<Integer>> online = new HashMap<>();
    /** Clients of the danmu socket. */
    private final List<Client> clients = new ArrayList<>();
    private ServerSocket listener;

    /** A client of the danmu socket: its user and the world channel it announced. */
    private static final class Client {
        final Socket socket;
        final int user;
        final int channel;

        Client(Socket socket, int user, int channel) {
            this.socket = socket;
            this.user = user;
            this.channel = channel;
        }
    }

    private DanmuHandlers(SeedStore store) {
        this.store = store;
    }

    static DanmuHandlers register(StubServer server) {
        DanmuHandlers handlers = new DanmuHandlers(server.store());
        server.command(ApiUrls.gpDanmuUrl, 1206, handlers::channel);
        server.command(ApiUrls.dmMessageUrl, 1207, handlers::send);
        return handlers;
    }

    /**
     * 1206 ShareResultParser; the reply carries subCmd + 1. subCmd 1: a video share (record "share"), answers
     * shareResult.shareInfo.shareId; subCmd 9: home info (days logged in, danmu
     * colour); subCmd 7: saves the danmu colour and answers the user; subCmd 5: the channel of a game
     * (its world channel) or of a guild (id = guild id; members only), with the users that fetched it as online count. All need a login: the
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
            case 1: {
                // My videos' share dialog (ShareVideoDialog): a share of the user's recording, kept as a record
                // "share" (uin, name = the game's name, intro = its package, created); answers its id
                UpdateChannelReq share = request.getUpdateChannelReq();
                Map<Integer, Record> shares = store.records("share");
                Record record;
                synchronized (shares) {
                    record = new Record(shares.size() + 1);
                    shares.put(record.id, record);
                }
                record.set("uin", user.id);
                record.set("name", share.getName());
                record.set("intro", share.getIntro());
                record.set("created", (int) (System.currentTimeMillis() / 1000L));
                reply.setShareResult(ShareResult.newBuilder()
                        .setShareInfo(ShareResult.ShareInfo.newBuilder().setShareId(record.id)));
                break;
            }
            case 5: {
                int id = request.getFetchChannelReq().getId();
                Record guild = store.records("guild").get(id);
                Record game = store.games.get(id);
                if (guild == null && game == null) {
                    throw new ApiError(SeedStore.NOT_FOUND, "no channel " + id,
                            reply.setResult(SeedStore.NOT_FOUND).build().toByteArray());
                }
                if (guild != null && !guild.ids("members").contains(user.id)) {
                    // a guild's chat is for its members only (one kicked out no longer gets it)
                    throw new ApiError(StubServer.REJECTED, "not a member of guild " + id,
                            reply.setResult(StubServer.REJECTED).build().toByteArray());
                }
                int channelId = guild != null ? guild.id : WORLD_CHANNEL + game.id;
                int count;
                synchronized (online) {
                    online.computeIfAbsent(channelId, k -> new HashSet<>()).add(user.id);
                    count = online.get(channelId).size();
                }
                reply.setChannel(ShareResultParser.Channel.newBuilder()
                        .setChannelId(channelId)
                        .setName(guild != null ? guild.str("name") : game.str("name"))
                        .setOnlineCount(count));
                break;
            }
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

    /**
     * 1207 SendMessageReq(type = channel id, content): keeps the danmu as a record "danmu" (channel, uin,
     * content, time), pushes it to the other users' clients on the channel (a guild's: its members) and answers
     * its id with status 0. Refused (status 1001) when the channel is a guild's and the user is not its member.
     */
    private synchronized byte[] send(Call call) throws ApiError, IOException {
        Record user = call.requireUser();
        SendMessageReq request = SendMessageReq.parseFrom(call.body);
        int now = (int) (System.currentTimeMillis() / 1000L);
        Record guild = request.getType() < WORLD_CHANNEL ? store.records("guild").get(request.getType()) : null;
        if (request.getType() < WORLD_CHANNEL && (guild == null || !guild.ids("members").contains(user.id))) {
            return SendMessageResponse.newBuilder().setStatus(StubServer.REJECTED).setTime(now).build().toByteArray();
        }
        Map<Integer, Record> danmus = store.records("danmu");
        Record danmu = new Record(danmus.size() + 1);
        danmus.put(danmu.id, danmu);
        danmu.set("channel", request.getType());
        danmu.set("uin", user.id);
        danmu.set("content", request.getContent());
        danmu.set("time", now);
        int channel = request.getType();
        ReportResponse push = ReportResponse.newBuilder().setResult(0).setSubCmd(1)
                .setStatusReq(ChannelStatusReq.newBuilder().setChannelId(channel))
                .setDanMu(DanMuItem.newBuilder().setId(user.id).setContent(request.getContent())
                        .setNickName(store.userInfo(user).getNickName()).setHeadIconUrl(store.userInfo(user).getAvatarUrl())
                        .setLevel(DanmuLevel.DMLevel_Normal))
                .build();
        push(c -> c.user != user.id && (guild != null ? guild.ids("members").contains(c.user) : c.channel == channel),
                1208, push.toByteString());
        return SendMessageResponse.newBuilder().setId(danmu.id).setTime(now).setStatus(0).build().toByteArray();
    }

    // ---- the danmu socket: 4-byte length, then an ApiResponse, both ways

    /** Opens the danmu socket on this machine and a free port (startForApp points ApiUrls.danmuHost/danmuPort at it). */
    void listen() throws IOException {
        listener = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    Thread client = new Thread(() -> serve(socket), "stub-danmu-client");
                    client.setDaemon(true);
                    client.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-danmu");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    /** Whether a client of uin has announced itself. */
    boolean connected(int uin) {
        synchronized (clients) {
            return clients.stream().anyMatch(c -> c.user == uin);
        }
    }

    void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (clients) {
            for (Client client : clients) {
                try {
                    client.socket.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
            clients.clear();
        }
    }

    /**
     * A client's first packet announces it: a session's uin and login key in the header, a ShareResultParser
     * with fetchChannelReq.id = its world channel. It is kept until it closes; one without a session is closed.
     */
    private void serve(Socket socket) {
        Client client = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            ApiResponse hello = ApiResponse.parseFrom(data);
            Record user = store.sessionUser(hello.getHeader().getUin(), hello.getHeader().getLoginKey());
            if (user != null) {
                client = new Client(socket, user.id, ShareResultParser.parseFrom(hello.getBody()).getFetchChannelReq().getId());
                synchronized (clients) {
                    clients.add(client);
                }
                System.out.println("[stub-server] danmu socket: user " + user.id + " on channel " + client.channel);
                while (in.read() != -1) {
                    // the client only listens
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    /** A guild's master removed uin: the kicked member's clients get the notice. */
    void kicked(int uin, String guildName) {
        push(c -> c.user == uin, 1801, GuildKickedInfo.newBuilder().setGuildName(guildName).build().toByteString());
    }

    private void push(Predicate<Client> to, int cmd, ByteString body) {
        byte[] packet = ApiResponse.newBuilder().setResultCode(0)
                .setHeader(RequestHeader.newBuilder().setCmd(cmd).setReleaseType(ReleaseType.RT_User))
                .setBody(body).build().toByteArray();
        synchronized (clients) {
            for (Client client : clients) {
                if (!to.test(client)) {
                    continue;
                }
                try {
                    DataOutputStream out = new DataOutputStream(client.socket.getOutputStream());
                    out.writeInt(packet.length);
                    out.write(packet);
                    out.flush();
                    System.out.println("[stub-server] danmu socket: cmd " + cmd + " to user " + client.user);
                } catch (IOException e) {
                    // a client that went away is removed by its own thread
                }
            }
        }
    }
}
