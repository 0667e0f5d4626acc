// Stand-in for the app's backend: settings, app update, popups and web pages.
// GET AppUpdate.php (the update check), GET ScriptEngineUpdate.php (the script engine's version),
// GET config/open_android.php (the switch config), cmd 1703 on
// the activity centre (campaign check and submit). The pages and the APK are files under files/.
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.ActivityData;
import com.app.protocol.ActivityMessage;
import com.app.protocol.AlertCategory;
import com.app.protocol.ListAppItem;
import com.app.protocol.SoftwareInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SettingsHandlers {

    /** The switch config keys a channel's record may hold. */
    private static final String[] SWITCH_KEYS = {"one_dollar_float", "script_plugin_icon", "is_check_update_hide", "splash"};

    private final SeedStore store;

    private SettingsHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        SettingsHandlers handlers = new SettingsHandlers(server.store());
        server.bare(ApiUrls.appUpdateUrl, handlers::appUpdate);
        server.bare(ApiUrls.openAndroidUrl, handlers::switchConfig);
        server.bare(ApiUrls.scriptEngineUpdateUrl, handlers::engineUpdate);
        server.command(ApiUrls.activityCenterUrl, 1703, handlers::campaign);
    }

    /** The newest release when its versionCode is above the client's; {} otherwise. */
    private byte[] appUpdate(byte[] query) throws IOException {
        int clientCode = parseInt(query(query).get("versionCode"));
        Record newest = null;
        for (Record release : store.all(store.records("release"))) {
            if (newest == null || release.num("versionCode") > newest.num("versionCode")) {
                newest = release;
            }
        }
        JSONObject json = new JSONObject();
        try {
            if (newest != null && newest.num("versionCode") > clientCode) {
                json.put("versionCode", newest.num("versionCode"));
                json.put("version", newest.str("version"));
                json.put("url", store.fileUrl("apk", newest.str("apk")));
                json.put("size", store.file("apk", newest.str("apk")).length());
                json.put("description", newest.str("description"));
                json.put("force", newest.flag("force"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The script engine's newest version and its resource files (none are seeded). */
    private byte[] engineUpdate(byte[] query) throws IOException {
        Record engine = store.records("engine").get(1);
        JSONObject json = new JSONObject();
        try {
            json.put("version", engine == null ? "" : engine.str("version"));
            json.put("resource", new JSONArray());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The switch config of the channel (channel 0's when it has none). */
    private byte[] switchConfig(byte[] query) throws IOException {
        Map<Integer, Record> channels = store.records("switch");
        Record channel = channels.get(parseInt(query(query).get("channel")));
        if (channel == null) {
            channel = channels.get(0);
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : SWITCH_KEYS) {
                String value = channel == null ? "" : channel.str(key);
                if (value.startsWith("{")) {
                    json.put(key, new JSONObject(value));
                } else if (!value.isEmpty()) {
                    json.put(key, value);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 1703 ActivityMessage. type 1 (check): the newest campaign published after lastCheckTime, or an
     * empty ActivityData. type 3 (submit): the campaign asked for, with the time of the check.
     */
    private byte[] campaign(Call call) throws IOException {
        ActivityMessage request = ActivityMessage.parseFrom(call.body);
        ActivityMessage.Builder reply = ActivityMessage.newBuilder().setResult(0).setType(request.getType());
        if (request.getType() == 3) {
            Record campaign = store.records("campaign").get(request.getSubmitRequest().getActivityId());
            if (campaign == null) {
                return reply.setResult(SeedStore.NOT_FOUND).build().toByteArray();
            }
            reply.setSubmitResponse(ActivityMessage.SubmitResponse.newBuilder()
                    .setCheckTime((int) (System.currentTimeMillis() / 1000)).setActivityInfo(activityData(campaign)));
        } else {
            long after = request.getCheckRequest().getLastCheckTime();
            Record newest = null;
            for (Record campaign : store.all(store.records("campaign"))) {
                if (campaign.lng("time") > after && (newest == null || campaign.lng("time") > newest.lng("time"))) {
                    newest = campaign;
                }
            }
            reply.setCheckResponse(newest == null ? ActivityData.getDefaultInstance() : activityData(newest));
        }
        return reply.build().toByteArray();
    }

    private ActivityData activityData(Record campaign) {
        AlertCategory category = AlertCategory.forNumber(campaign.num("category"));
        SoftwareInfo software = SoftwareInfo.newBuilder().setTitle(campaign.str("title"))
                .setImageUrl(store.fileUrl("banners", campaign.str("image"))).setLinkUrl(campaign.str("link")).build();
        ListAppItem item = ListAppItem.newBuilder().setId(campaign.id)
                .setBanner(store.banner(campaign, campaign.str("title"), store.fileUrl("banners", campaign.str("image"))))
                .setSoftware(software).build();
        return ActivityData.newBuilder().setAlertCategory(category == null ? AlertCategory.AC_None : category)
                .setActivityItem(item).setShowListPage(campaign.num("showListPage")).build();
    }

    private static Map<String, String> query(byte[] raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
