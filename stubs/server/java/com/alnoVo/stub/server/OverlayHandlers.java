// Stand-in for the app's backend: the in-game overlay (menu, chat, guilds, gift codes, scripts).
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.CreateGuildResult;
import com.app.protocol.GuildInfo;
import com.app.protocol.GuildMessage;
import com.app.protocol.GuildRankType;
import com.app.protocol.XXGuildCreateGuildErrorCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * guildUrl cmd 1801: a GuildMessage whose cmd picks the request; the reply carries cmd + 1. Guilds are the
 * records "guild" (guilds.properties): cmd 1 ranking of the game's guilds (hot: by activeness, fast: newest
 * first; selfGuild = the user's), cmd 3 search by name, cmd 5 name check before a create (a name in use is
 * refused, so is a user who has a guild), cmd 11 one guild's info.
 */
final class OverlayHandlers {

    /** Guilds listed in a ranking. */
    static final int RANK_SIZE = 50;

    private final SeedStore store;

    private OverlayHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        OverlayHandlers handlers = new OverlayHandlers(server.store());
        server.command(ApiUrls.guildUrl, 1801, handlers::guild);
    }

    private byte[] guild(Call call) throws ApiError, IOException {
        GuildMessage request = GuildMessage.parseFrom(call.body);
        Record user = call.requireUser();
        GuildMessage.Builder reply = GuildMessage.newBuilder().setResult(0).setCmd(request.getCmd() + 1);
        switch (request.getCmd()) {
            case 1: {
                List<Record> guilds = gameGuilds(request.getApplyByUserReq().getGameId());
                Comparator<Record> order = request.getApplyByUserReq().getAppInfo() == GuildRankType.XXGuildRankTypeFast
                        ? Comparator.comparingLong((Record g) -> g.lng("created")).reversed()
                        : Comparator.comparingInt((Record g) -> g.num("activeness")).reversed();
                guilds.sort(order);
                GuildMessage.GuildListRsp.Builder list = GuildMessage.GuildListRsp.newBuilder();
                for (Record guild : SeedStore.page(guilds, 0, RANK_SIZE)) {
                    list.addGuild(info(guild, user));
                }
                Record own = guildOf(user.id);
                if (own != null) {
                    list.setSelfGuild(info(own, user));
                }
                reply.setGuildRankRsp(list);
                break;
            }
            case 3: {
                GuildMessage.GuildListRsp.Builder list = GuildMessage.GuildListRsp.newBuilder();
                for (Record guild : gameGuilds(request.getSearchGuildReq().getGameId())) {
                    if (SeedStore.matches(guild.str("name"), request.getSearchGuildReq().getGuildName())) {
                        list.addGuild(info(guild, user));
                    }
                }
                reply.setGuildSearchRsp(list);
                break;
            }
            case 5: {
                String name = request.getCreateGuildReq().getGuildName().trim();
                XXGuildCreateGuildErrorCode code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeNone;
                if (name.isEmpty()) {
                    code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeGuildNameIllegal;
                } else if (guildOf(user.id) != null) {
                    code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeHadGuild;
                } else if (guildNamed(name) != null) {
                    code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeSameName;
                }
                reply.setCheckGuildNameResult(CreateGuildResult.newBuilder().setErrorCode(code));
                break;
            }
            case 11: {
                Record guild = store.records("guild").get(request.getGuildInfoReq().getGuildId());
                if (guild == null) {
                    return reply.setResult(SeedStore.NOT_FOUND).build().toByteArray();
                }
                reply.setGuildInfoResult(GuildMessage.GuildInfoResult.newBuilder().setGuildInfo(info(guild, user)));
                break;
            }
            default:
                throw new ApiError(StubServer.SERVER_ERROR, "guild cmd " + request.getCmd() + " not handled", null);
        }
        return reply.build().toByteArray();
    }

    private List<Record> gameGuilds(int gameId) {
        List<Record> guilds = new ArrayList<>();
        for (Record guild : store.all(store.records("guild"))) {
            if (guild.num("game") == gameId) {
                guilds.add(guild);
            }
        }
        return guilds;
    }

    private Record guildOf(int uin) {
        for (Record guild : store.all(store.records("guild"))) {
            if (guild.ids("members").contains(uin)) {
                return guild;
            }
        }
        return null;
    }

    private Record guildNamed(String name) {
        for (Record guild : store.all(store.records("guild"))) {
            if (guild.str("name").equalsIgnoreCase(name)) {
                return guild;
            }
        }
        return null;
    }

    private GuildInfo info(Record guild, Record user) {
        List<Integer> members = guild.ids("members");
        boolean owner = !members.isEmpty() && members.get(0) == user.id;
        return GuildInfo.newBuilder()
                .setGuildId(guild.id)
                .setGuildName(guild.str("name"))
                .setAnnouncement(guild.str("announcement"))
                .setIntroduction(guild.str("introduction"))
                .setActiveness(guild.num("activeness"))
                .setMemberCount(members.size())
                .setMaxMemberCount(guild.num("maxMembers"))
                .setPendingApplyCount(owner ? guild.ids("requests").size() : -1)
                .setMemberType(owner ? 1 : members.contains(user.id) ? 2 : -1)
                .setGuildLevel(guild.num("level"))
                .setOwnerName(guild.str("ownerName"))
                .build();
    }
}
