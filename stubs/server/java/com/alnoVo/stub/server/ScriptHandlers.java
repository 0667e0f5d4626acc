// Stand-in for the app's backend: the script store's packet commands (2202 script square and lists, 2101 script download,
// 2102 script lists by id/game/keyword, buy records, activation codes; 2201 plugins).
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.BuyRecord;
import com.app.protocol.BuyRecordRequest;
import com.app.protocol.PluginInfo;
import com.app.protocol.PluginListResponse;
import com.app.protocol.ScriptDeveloper;
import com.app.protocol.ScriptDownloadPacket;
import com.app.protocol.ScriptDownloadResponse;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptList;
import com.app.protocol.ScriptListResponse;
import com.app.protocol.SoftListResponse;
import com.app.protocol.SquareItem;
import com.app.protocol.SquareMessage;
import com.app.protocol.SquareQuery;
import com.app.protocol.TouchAssistVerifyType;
import com.app.protocol.TouchProductListRequest;
import com.app.protocol.TouchProductListType;
import com.app.protocol.WidgetPacket;
import com.app.protocol.WidgetReqInfo;
import com.google.protobuf.ByteString;
import com.zenvania.core.TEngine;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ScriptHandlers {

    private static final int PAGE_SIZE = 15;

    private final SeedStore store;

    private ScriptHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        ScriptHandlers handlers = new ScriptHandlers(server.store());
        server.command(ApiUrls.appAssistDataUrl, 2202, handlers::square);
        server.command(ApiUrls.teDlUrl, Params.XXTEA_KEY, 2101, handlers::download);
        server.command(ApiUrls.touchAssistDataUrl, 2102, handlers::touchAssist);
        server.command(ApiUrls.widgetDataUrl, 2201, handlers::plugins);
    }

    /**
     * 2201 WidgetPacket (seed/plugins.properties, packages under files/plugins), by widgetReqInfo.method:
     * 1 a page of all plugins (size, page from 0); 3 the plugins of pluginId, each followed by its older
     * versions (seed field history); 4 one plugin as
     * PluginDetailActivity asks for it: platformType carries its id (keyword its version, informative).
     */
    private byte[] plugins(Call call) throws IOException {
        WidgetPacket request = WidgetPacket.parseFrom(call.body);
        WidgetReqInfo query = request.getWidgetReqInfo();
        Map<Integer, Record> plugins = store.records("plugin");
        List<Record> found = new ArrayList<>();
        switch (query.getMethod()) {
            case 1: {
                int size = query.getSize() > 0 ? query.getSize() : PAGE_SIZE;
                found = SeedStore.page(store.all(plugins), query.getPage() * size, size);
                break;
            }
            case 3: {
                // HistoryPluginActivity: each plugin, then its older versions (history), newest first
                PluginListResponse.Builder versions = PluginListResponse.newBuilder();
                for (Integer id : query.getPluginIdList()) {
                    Record plugin = plugins.get(id);
                    if (plugin != null) {
                        PluginInfo current = pluginInfo(plugin);
                        versions.addPlugins(current);
                        for (String version : plugin.list("history")) {
                            versions.addPlugins(current.toBuilder().setVersion(version));
                        }
                    }
                }
                return WidgetPacket.newBuilder().setVersion(request.getVersion()).setType(request.getType() + 1).setResult(0)
                        .setWidgetResult(versions).build().toByteArray();
            }
            case 4:
                if (plugins.get(query.getPlatformType()) != null) {
                    found.add(plugins.get(query.getPlatformType()));
                }
                break;
            default:
                break;
        }
        PluginListResponse.Builder list = PluginListResponse.newBuilder();
        for (Record plugin : found) {
            list.addPlugins(pluginInfo(plugin));
        }
        return WidgetPacket.newBuilder().setVersion(request.getVersion()).setType(request.getType() + 1).setResult(0)
                .setWidgetResult(list).build().toByteArray();
    }

    private PluginInfo pluginInfo(Record plugin) {
        Record game = store.games.get(plugin.num("game"));
        return PluginInfo.newBuilder()
                .setId(plugin.id)
                .setName(plugin.str("name"))
                .setVersion(plugin.str("version"))
                .setPackageName(game != null ? game.str("package") : "")
                .setTag(plugin.str("tag"))
                .setTagType(plugin.num("tagType"))
                .setRecommendType(plugin.num("recommendType"))
                .setDescription(plugin.str("description"))
                .setUpdateDesc(plugin.str("updateDesc"))
                .setUpdateTime(plugin.lng("updated"))
                .setUseCount(plugin.num("useCount"))
                .setDeveloper(ScriptDeveloper.newBuilder().setUin(plugin.lng("developerUin")).setName(plugin.str("developer")))
                .setIcon(store.picture("icons", plugin.str("icon"), 48, 48))
                .setPriceType(plugin.num("priceType"))
                .setFile(PluginInfo.PluginFile.newBuilder().setUrl(store.fileUrl("plugins", plugin.str("file")))
                        .setSize(store.file("plugins", plugin.str("file")).length()))
                .build();
    }

    /** Buy records of each user (uin), newest last. */
    private final Map<Integer, List<BuyRecord>> buyRecords = new HashMap<>();
    private int nextRecordId = 1;

    /**
     * 2102 ScriptListResponse, by subCommand: 1 the scripts by ids, by game package, or by keyword
     * (offset, length); 5 the user's buy records (offset, length); 7 redeem an activation code
     * (a test's own, StubServer.addActivationCode: each code once, it binds its script to the user for its days;
     * result 1 unknown code, 2 code already used); 9 delete buy records by id.
     */
    private synchronized byte[] touchAssist(Call call) throws ApiError, IOException {
        ScriptListResponse request = ScriptListResponse.parseFrom(call.body);
        ScriptListResponse.Builder reply = ScriptListResponse.newBuilder().setVersion(request.getVersion())
                .setSubCommand(request.getSubCommand() + 1).setResult(0);
        switch (request.getSubCommand()) {
            case 1: {
                TouchProductListRequest query = request.getProductListRequest();
                List<Record> scripts = new ArrayList<>();
                if (query.getType() == TouchProductListType.XXTADGetTouchProductListType_IDs_VALUE) {
                    for (Integer id : query.getIdList()) {
                        if (store.scripts.get(id) != null) {
                            scripts.add(store.scripts.get(id));
                        }
                    }
                } else {
                    for (Record script : store.all(store.scripts)) {
                        Record game = store.games.get(script.num("game"));
                        boolean match = query.getType() == TouchProductListType.XXTADGetTouchProductListType_App_VALUE
                                ? game != null && game.str("package").equals(query.getPackageName())
                                : SeedStore.matches(script.str("name"), query.getKeyword());
                        if (match) {
                            scripts.add(script);
                        }
                    }
                    scripts = SeedStore.page(scripts, query.getOffset(), query.getLength() > 0 ? query.getLength() : PAGE_SIZE);
                }
                ScriptList.Builder list = ScriptList.newBuilder();
                for (Record script : scripts) {
                    list.addScript(info(script, call.user));
                }
                return reply.setScriptList(list).build().toByteArray();
            }
            case 5: {
                List<BuyRecord> records = records(call.requireUser());
                BuyRecordRequest query = request.getBuyRecordRequest();
                return reply.setBuyRecordResult(ScriptListResponse.BuyRecordResult.newBuilder()
                        .addAllRecord(SeedStore.page(records, query.getOffset(), query.getLength() > 0 ? query.getLength() : PAGE_SIZE))
                        .setTotal(records.size())).build().toByteArray();
            }
            case 7: {
                Record user = call.requireUser();
                String code = request.getActivationCodeRequest().getCode().trim();
                for (Record activation : store.all(store.records("activation"))) {
                    if (!activation.str("code").equalsIgnoreCase(code)) {
                        continue;
                    }
                    if (!activation.str("usedBy").isEmpty()) {
                        return reply.setResult(2).build().toByteArray();
                    }
                    activation.set("usedBy", user.id);
                    Record script = store.scripts.get(activation.num("script"));
                    addRecord(user, script, 3, activation.num("days") * 86400);
                    return reply.setScriptList(ScriptList.newBuilder().addScript(info(script, user)))
                            .build().toByteArray();
                }
                return reply.setResult(1).build().toByteArray();
            }
            case 9: {
                List<Integer> ids = request.getDeleteBuyRecordRequest().getIdList();
                records(call.requireUser()).removeIf(record -> ids.contains(record.getId()));
                return reply.build().toByteArray();
            }
            default:
                throw new ApiError(StubServer.SERVER_ERROR, "no 2102 subCommand " + request.getSubCommand(), null);
        }
    }

    /**
     * The script as the user (null: nobody logged in) sees it: state 2 while bought; 1 once a trial of it
     * was handed out today, with the seconds of today's trial time left (remainTime); else 0.
     */
    private ScriptInfo info(Record script, Record user) {
        ScriptInfo info = store.scriptItem(script).getScriptInfo();
        if (user != null && bought(user, script)) {
            return info.toBuilder().setState(2).build();
        }
        Integer used = user == null ? null : trialUsed(user, script);
        return used != null ? info.toBuilder().setState(1).setRemainTime(Math.max(0, script.num("trialTime") - used)).build() : info;
    }

    /**
     * Seconds of trial time handed out, by user, script and day. The stand-in does not see how long a run
     * lasts, so a trial hand-out books all of the day's time it grants (the client's count-down stops the
     * run then): a second run the same day finds none left.
     */
    private final Map<String, Integer> trialBooked = new HashMap<>();

    private static String trialKey(Record user, Record script) {
        return user.id + "/" + script.id + "/" + LocalDate.now();
    }

    private synchronized Integer trialUsed(Record user, Record script) {
        return trialBooked.get(trialKey(user, script));
    }

    /** Books the rest of today's trial time of the script for the user: its seconds, 0 when none is left. */
    private synchronized int startTrial(Record user, Record script) {
        Integer used = trialUsed(user, script);
        int left = Math.max(0, script.num("trialTime") - (used == null ? 0 : used));
        if (left > 0) {
            trialBooked.put(trialKey(user, script), script.num("trialTime"));
        }
        return left;
    }

    private List<BuyRecord> records(Record user) {
        return buyRecords.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** Whether one of the user's buy records of the script is still valid (validEnd after now). */
    private synchronized boolean bought(Record user, Record script) {
        for (BuyRecord record : records(user)) {
            if (record.getScriptInfo().getId() == script.id && record.getValidEnd() > System.currentTimeMillis() / 1000L) {
                return true;
            }
        }
        return false;
    }

    /** A purchase (payType 1) or an activation (3) of the script: recorded (and its id added to the user's bought). */
    private void addRecord(Record user, Record script, int payType, int duration) {
        List<BuyRecord> records = records(user);
        List<Integer> bought = user.ids("bought");
        if (!bought.contains(script.id)) {
            user.set("bought", user.str("bought").isEmpty() ? String.valueOf(script.id) : user.str("bought") + "," + script.id);
        }
        records.add(record(script, payType, payType == 3 ? 0 : script.num("price"), duration, System.currentTimeMillis() / 1000L));
    }

    private BuyRecord record(Record script, int payType, int amount, int duration, long time) {
        return BuyRecord.newBuilder().setId(nextRecordId++).setScriptInfo(store.scriptItem(script).getScriptInfo().toBuilder().setState(2))
                .setBuyTime(time).setPayType(payType).setPayAmount(amount)
                .setValidStart((int) time).setValidEnd((int) Math.min(Integer.MAX_VALUE, time + duration))
                .setValidDuration(duration).build();
    }

    /**
     * 2202 SquareMessage. query.cmd 0: the script tab (tabType 0 recommended, 1 newest, 2 most used;
     * moduleId > 0 lists that module's scripts; pageIndex counts pages from 0). cmd 1: the scripts asked
     * for by item. cmd 104, requestType 0: search by keyword (pageIndex, pageSize); requestType 1: the scripts
     * of the tag named by keyword, newest first, from index pageIndex, pageSize of them. cmd 105:
     * the scripts of a game, by package (searchKey) or name (pageKey), then its plugins.
     */
    private byte[] square(Call call) throws IOException {
        SquareMessage request = SquareMessage.parseFrom(call.body);
        SquareQuery query = request.getQuery();
        List<Record> scripts = new ArrayList<>();
        List<Record> plugins = new ArrayList<>();
        int offset = 0;
        int size = Integer.MAX_VALUE;
        switch (query.getCmd()) {
            case 0: {
                Record module = store.modules.get(query.getModuleId());
                if (query.getModuleId() > 0) {
                    if (module != null && "script".equals(module.str("type"))) {
                        for (Integer id : module.ids("items")) {
                            scripts.add(store.scripts.get(id));
                        }
                    }
                } else {
                    scripts.addAll(store.all(store.scripts));
                    sort(scripts, query.getTabType());
                }
                size = query.getPageSize() > 0 ? query.getPageSize() : PAGE_SIZE;
                offset = query.getPageIndex() * size;
                break;
            }
            case 1:
                for (SquareItem item : query.getItemList()) {
                    Record script = store.scripts.get(item.getId());
                    if (item.getType() == 1 && script != null) {
                        scripts.add(script);
                    }
                }
                break;
            case 104:
                if (query.getRequestType() == 1) {
                    // as PluginScriptListByTabActivity sends it: the tag's name, the offset, the page size
                    for (Record script : store.all(store.scripts)) {
                        if (script.str("tag").equalsIgnoreCase(query.getKeyword())) {
                            scripts.add(script);
                        }
                    }
                    sort(scripts, 1);
                    // then the plugins of the tag
                    for (Record plugin : store.all(store.records("plugin"))) {
                        if (plugin.str("tag").equalsIgnoreCase(query.getKeyword())) {
                            plugins.add(plugin);
                        }
                    }
                    size = query.getPageSize() > 0 ? query.getPageSize() : PAGE_SIZE;
                    offset = query.getPageIndex();
                } else {
                    for (Record script : store.all(store.scripts)) {
                        Record game = store.games.get(script.num("game"));
                        if (SeedStore.matches(script.str("name"), query.getKeyword())
                                || SeedStore.matches(script.str("tag"), query.getKeyword())
                                || (game != null && SeedStore.matches(game.str("name"), query.getKeyword()))) {
                            scripts.add(script);
                        }
                    }
                    size = query.getPageSize() > 0 ? query.getPageSize() : PAGE_SIZE;
                    offset = query.getPageIndex() * size;
                }
                break;
            case 105:
                for (Record script : store.all(store.scripts)) {
                    Record game = store.games.get(script.num("game"));
                    if (game != null && (game.str("package").equals(query.getSearchKey()) || game.str("name").equals(query.getPageKey()))) {
                        scripts.add(script);
                    }
                }
                // then the game's plugins (items of type 0)
                for (Record plugin : store.all(store.records("plugin"))) {
                    Record game = store.games.get(plugin.num("game"));
                    if (game != null && (game.str("package").equals(query.getSearchKey()) || game.str("name").equals(query.getPageKey()))) {
                        plugins.add(plugin);
                    }
                }
                break;
            default:
                break;
        }
        SoftListResponse.Builder items = SoftListResponse.newBuilder();
        List<Record> pageScripts = SeedStore.page(scripts, offset, size);
        for (Record script : pageScripts) {
            items.addItems(store.scriptItem(script));
        }
        // the plugins follow the scripts in the same paging
        for (Record plugin : SeedStore.page(plugins, Math.max(0, offset - scripts.size()), size - pageScripts.size())) {
            items.addItems(com.app.protocol.ScriptItem.newBuilder().setType(0).setPluginInfo(pluginInfo(plugin)));
        }
        return SquareMessage.newBuilder().setVersion(request.getVersion()).setType(request.getType() + 1).setResult(0)
                .setResponseData(items).build().toByteArray();
    }

    private static void sort(List<Record> scripts, int order) {
        if (order == 1) {
            scripts.sort((a, b) -> Long.compare(b.lng("updated"), a.lng("updated")));
        } else if (order == 2) {
            scripts.sort((a, b) -> Integer.compare(b.num("useCount"), a.num("useCount")));
        } else {
            // recommended first, then by id
            scripts.sort(Comparator.comparing((Record s) -> s.num("recommendType") != 3).thenComparing(s -> s.id));
        }
    }

    /**
     * 2101 ScriptDownloadPacket (Base64 + XXTEA): the whole script file (XSP2). result 1 when there is
     * no such script; a paid script needs a logged-in user who bought it, or trial time left today (seed
     * trialTime, booked by startTrial): a trial's file starts with the engine's trial licence line
     * (TEngine.TRIAL_LICENCE_LINE), and the client's count-down stops the run.
     */
    private byte[] download(Call call) throws ApiError, IOException {
        ScriptDownloadPacket request = ScriptDownloadPacket.parseFrom(call.body);
        ScriptDownloadPacket.Builder reply = ScriptDownloadPacket.newBuilder().setVersion(request.getVersion())
                .setSubCommand(request.getSubCommand() + 1);
        Record script = store.scripts.get(request.getScriptDownloadRequest().getTouchProductId());
        if (script == null) {
            return reply.setResult(1).build().toByteArray();
        }
        int trial = 0;
        if (script.num("priceType") != 1 && !bought(call.requireUser(), script)) {
            trial = startTrial(call.user, script);
            if (trial <= 0) {
                throw new ApiError(StubServer.SERVER_ERROR, "script " + script.id + " not bought, no trial time left today", null);
            }
        }
        byte[] content = Files.readAllBytes(store.file("scripts", script.str("file")).toPath());
        if (trial > 0) {
            byte[] licence = (TEngine.TRIAL_LICENCE_LINE + ", " + trial + " s\n").getBytes(StandardCharsets.UTF_8);
            byte[] marked = new byte[licence.length + content.length];
            System.arraycopy(licence, 0, marked, 0, licence.length);
            System.arraycopy(content, 0, marked, licence.length, content.length);
            content = marked;
        }
        ScriptDownloadResponse.ScriptFile file = ScriptDownloadResponse.ScriptFile.newBuilder()
                .setUrl(store.fileUrl("scripts", script.str("file")))
                .setContent(ByteString.copyFrom(content))
                .build();
        return reply.setResult(0).setScriptDownloadResponse(ScriptDownloadResponse.newBuilder()
                .setVerifyType(TouchAssistVerifyType.XXTouchAssistVerifyType_XSP2)
                .setScriptFile(file)).build().toByteArray();
    }
}
