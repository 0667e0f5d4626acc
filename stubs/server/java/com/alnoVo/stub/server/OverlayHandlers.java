// Stand-in for the app's backend: the in-game overlay (menu, chat, guilds, gift codes, scripts).
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.ChannelStatusReq;
import com.app.protocol.CreateGuildResult;
import com.app.protocol.GuildInfo;
import com.app.protocol.GuildMessage;
import com.app.protocol.GuildRankType;
import com.app.protocol.XXGuildCreateGuildErrorCode;
import com.app.protocol.GuildDealReq;
import com.app.protocol.GuildDealResponse;
import com.app.protocol.GuildDealResultType;
import com.app.protocol.GuildJoinResult;
import com.app.protocol.GuildMemberListReq;
import com.app.protocol.GuildUserInfo;
import com.app.protocol.GuildUserList;
import com.app.protocol.ReportResponse;
import com.app.protocol.XXGuildDealRequestType;
import com.app.protocol.XXGuildMemberType;
import com.app.protocol.XXGuildUserOperateGuildType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * guildUrl cmd 1801: a GuildMessage whose cmd picks the request; the reply carries cmd + 1. Guilds are the
 * records "guild" (guilds.properties): cmd 1 ranking of the game's guilds (hot: by activeness, fast: newest
 * first; selfGuild = the user's), cmd 3 search by name, cmd 5 name check before a create (a name in use is
 * refused, so is a user who has a guild), cmd 7 the create (same checks; the user becomes the master), cmd 11 one guild's info, cmd 9 apply (kept in the guild's requests,
 * applyMsg.<uin> the text) or exit, cmd 13 members or applicants, cmd 19 the owner accepts/refuses/kicks, cmd 15
 * the owner edits notice and introduction, cmd 17 the owner's new badge (badgeSize: its bytes).
 */
final class OverlayHandlers {

    /** Guilds listed in a ranking. */
    static final int RANK_SIZE = 50;

    private final SeedStore store;
    /** The danmu socket, which tells a kicked member. */
    private DanmuHandlers danmu;

    private OverlayHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        OverlayHandlers handlers = new OverlayHandlers(server.store());
        handlers.danmu = server.danmu;
        server.command(ApiUrls.guildUrl, 1801, handlers::guild);
        server.command(ApiUrls.dmMessageUrl, 1208, handlers::report);
    }

    /**
     * dmMessageUrl cmd 1208 subCmd 3: a report of a user (channelId = the user's uin) or of a chat line (channelId =
     * its channel, channelName = its text), kept as a record "report" (reporter, channel, name); result 0, or 1 when the
     * reporter already reported the same.
     */
    private byte[] report(Call call) throws ApiError, IOException {
        ReportResponse request = ReportResponse.parseFrom(call.body);
        Record user = call.requireUser();
        if (request.getSubCmd() != 3) {
            throw new ApiError(StubServer.SERVER_ERROR, "report subCmd " + request.getSubCmd() + " not handled", null);
        }
        ChannelStatusReq what = request.getStatusReq();
        Map<Integer, Record> reports = store.records("report");
        synchronized (reports) {
            for (Record report : reports.values()) {
                if (report.num("reporter") == user.id && report.num("channel") == what.getChannelId()
                        && report.str("name").equals(what.getChannelName())) {
                    return ReportResponse.newBuilder().setSubCmd(3).setResult(1).build().toByteArray();
                }
            }
            Record report = new Record(reports.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1);
            report.set("reporter", user.id);
            report.set("channel", what.getChannelId());
            report.set("name", what.getChannelName());
            reports.put(report.id, report);
        }
        return ReportResponse.newBuilder().setSubCmd(3).setResult(0).build().toByteArray();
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
            case 5: // the name check of a new guild
            case 7: { // the new guild with its badge (its only caller sends the game's package as category)
                boolean create = request.getCmd() == 7;
                String name = (create ? request.getCreateGuildWithIconReq().getGuildName()
                        : request.getCreateGuildReq().getGuildName()).trim();
                XXGuildCreateGuildErrorCode code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeNone;
                if (name.isEmpty()) {
                    code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeGuildNameIllegal;
                } else if (guildOf(user.id) != null) {
                    code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeHadGuild;
                } else if (guildNamed(name) != null) {
                    code = XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeSameName;
                }
                if (!create) {
                    reply.setCheckGuildNameResult(CreateGuildResult.newBuilder().setErrorCode(code));
                    break;
                }
                Record game = store.gameByPackage(request.getCreateGuildWithIconReq().getCategory());
                CreateGuildResult.Builder created = CreateGuildResult.newBuilder().setErrorCode(game == null
                        ? XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeOthers : code);
                if (game != null && code == XXGuildCreateGuildErrorCode.XXGuildCreateGuildErrorCodeNone) {
                    Map<Integer, Record> guilds = store.records("guild");
                    Record guild;
                    synchronized (guilds) {
                        guild = new Record(guilds.keySet().stream().mapToInt(Integer::intValue).max().orElse(500) + 1);
                        guilds.put(guild.id, guild);
                    }
                    guild.set("game", game.id);
                    guild.set("name", name);
                    guild.set("ownerName", user.str("nickname"));
                    guild.set("members", user.id);
                    guild.set("maxMembers", 50);
                    guild.set("level", 1);
                    guild.set("introduction", request.getCreateGuildWithIconReq().getSign());
                    guild.set("created", System.currentTimeMillis() / 1000L);
                    guild.set("badgeSize", request.getCreateGuildWithIconReq().getBadge().getFileContent().size());
                    created.setGuildId(guild.id);
                }
                reply.setCreateGuildResult(created);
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
            case 9: { // join (an apply waiting in the guild's requests) or exit
                Record guild = store.records("guild").get(request.getOperateGuildReq().getGuildId());
                if (guild == null) {
                    return reply.setResult(SeedStore.NOT_FOUND).build().toByteArray();
                }
                GuildJoinResult result = GuildJoinResult.XXGuildJoinResultSucceed;
                if (request.getOperateGuildReq().getOperateType() == XXGuildUserOperateGuildType.XXGuildUserOperateGuildTypeExit) {
                    guild.set("members", without(guild.ids("members"), user.id));
                } else if (guildOf(user.id) != null) {
                    result = GuildJoinResult.XXGuildJoinResultManagerHasMember;
                } else if (!guild.ids("requests").contains(user.id)) {
                    List<Integer> requests = guild.ids("requests");
                    requests.add(user.id);
                    guild.set("requests", join(requests));
                    guild.set("applyMsg." + user.id, request.getOperateGuildReq().getApplyMsg());
                }
                reply.setOperateGuildRes(GuildMessage.OperateGuildRes.newBuilder().setOperateResult(result));
                break;
            }
            case 13: { // members, or the applicants, paged by offset and limit
                GuildMemberListReq list = request.getMemberListReq();
                Record guild = store.records("guild").get(list.getGuildId());
                if (guild == null) {
                    return reply.setResult(SeedStore.NOT_FOUND).build().toByteArray();
                }
                boolean applicants = list.getMemberType() == XXGuildMemberType.XXGuildMemberTypeRequestJoin;
                List<Integer> uins = guild.ids(applicants ? "requests" : "members");
                GuildUserList.Builder users = GuildUserList.newBuilder();
                int index = list.getOffset();
                for (int uin : SeedStore.page(uins, list.getOffset(), list.getLimit() > 0 ? list.getLimit() : uins.size())) {
                    Record member = store.users.get(uin);
                    GuildUserInfo.Builder info = GuildUserInfo.newBuilder().setUid(uin).setIndex(index++)
                            .setName(member != null ? member.str("nickname") : "player" + uin);
                    if (applicants) {
                        info.setMessage(guild.str("applyMsg." + uin));
                    }
                    users.addUsers(info);
                }
                reply.setGuildUserList(users);
                break;
            }
            case 15: // the master edits the guild page (its only caller sends the notice as guildName)
            case 17: { // the master's new badge (its only caller sends the guild id as uin)
                int id = request.getCmd() == 15 ? request.getUpdateGuildInfoReq().getGuildId() : request.getUploadBadgeReq().getUin();
                Record guild = store.records("guild").get(id);
                if (guild == null || guild.ids("members").isEmpty() || guild.ids("members").get(0) != user.id) {
                    return reply.setResult(guild == null ? SeedStore.NOT_FOUND : StubServer.REJECTED).build().toByteArray();
                }
                if (request.getCmd() == 15) {
                    guild.set("announcement", request.getUpdateGuildInfoReq().getGuildName());
                    guild.set("introduction", request.getUpdateGuildInfoReq().getDesc());
                } else {
                    guild.set("badgeSize", request.getUploadBadgeReq().getBadge().getFileContent().size());
                }
                break;
            }
            case 19: { // the master accepts or refuses applicants, or kicks members
                GuildDealReq deal = request.getDealRequestReq();
                Record guild = store.records("guild").get(deal.getGuildId());
                if (guild == null || guild.ids("members").isEmpty() || guild.ids("members").get(0) != user.id) {
                    return reply.setDealResponse(GuildDealResponse.newBuilder()
                            .setResult(GuildDealResultType.XXGuildDealRequestResultTypeOthers)).build().toByteArray();
                }
                GuildDealResultType result = GuildDealResultType.XXGuildDealRequestResultTypeSucceed;
                for (int uin : deal.getUinList()) {
                    if (deal.getDealType() == XXGuildDealRequestType.XXGuildDealRequestTypeKick) {
                        guild.set("members", without(guild.ids("members"), uin));
                        danmu.kicked(uin, guild.str("name"));
                        continue;
                    }
                    guild.set("requests", without(guild.ids("requests"), uin));
                    if (deal.getDealType() != XXGuildDealRequestType.XXGuildDealRequestTypeAccept) {
                        continue;
                    }
                    if (guildOf(uin) != null) {
                        result = GuildDealResultType.XXGuildDealRequestResultTypeHadJoinOtherGuild;
                    } else if (guild.ids("members").size() >= guild.num("maxMembers")) {
                        result = GuildDealResultType.XXGuildDealRequestResultTypeGuildMemberFull;
                    } else {
                        List<Integer> members = guild.ids("members");
                        members.add(uin);
                        guild.set("members", join(members));
                    }
                }
                reply.setDealResponse(GuildDealResponse.newBuilder().setResult(result));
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

    private static String without(List<Integer> uins, int uin) {
        uins.remove(Integer.valueOf(uin));
        return join(uins);
    }

    private static String join(List<Integer> uins) {
        StringBuilder text = new StringBuilder();
        for (int uin : uins) {
            text.append(text.length() == 0 ? "" : ",").append(uin);
        }
        return text.toString();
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
