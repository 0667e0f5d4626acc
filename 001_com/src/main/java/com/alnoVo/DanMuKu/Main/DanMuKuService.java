/*
 * Runs the overlay for one game at a time. onStartCommand either restores the hidden overlay after
 * the user returns from an app screen, or tears down the previous session and builds a new one
 * from the intent's package name and optional GameInfo. Session state lives in public static
 * fields read by the floating views and DanMuKuController, so setGame resets them for each game.
 * With a valid login it starts the login info, channel and guild requests. Their callbacks fill
 * those fields and announce changes by event or broadcast, and the channel reply opens the danmu
 * socket.
 */
package com.alnoVo.DanMuKu.Main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Tool.DanMuHistory;
import com.alnoVo.DanMuKu.Tool.DanMuHistory2;
import com.alnoVo.DanMuKu.Tool.PluginRunner;
import com.alnoVo.DanMuKu.View.chat.GroupChatView;
import com.alnoVo.DanMuKu.View.chat.PrivateChatView;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.api.ChannelRequest;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.alnoVo.DanMuKu.api.HomeInfoRequest;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.request.PluginRequests;
import com.alnoVo.upload.net.VoidResult;
import com.app.protocol.ApiResponse;
import com.app.protocol.GameInfo;
import com.app.protocol.GuildInfo;
import com.app.protocol.GuildMessage;
import com.app.protocol.GuildRankType;
import com.app.protocol.PluginInfo;
import com.app.protocol.PluginListResponse;
import com.app.protocol.ShareResultParser;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.plugin.PluginManager;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.common.callback.ResultCallback;
import com.veltevio.sdk.proto.bbs.model.GameConfig;
import com.veltevio.sdk.proto.bbs.model.GroupInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-game overlay service, started with the game it serves (extra "packageName", optionally
 * the game's GameInfo bytes as "EXTRA_SOFTDATAV2_BYTES"). It shows the floating button and the
 * bullet comment layer, and holds the state of the overlay session in static fields that the
 * floating views read.
 */
public class DanMuKuService extends Service {

    private static final String TAG = "DanMuKuService";

    /** Passed to the gift pages as the place the gift was taken from. */
    public static final String GIFT_FROM_WHERE = "Float_Window";

    /**
     * Set in onCreate and cleared in onDestroy; FloatViewSender tests it for null to know whether
     * the overlay is running.
     */
    public static DanMuKuService instance;
    public static Context serviceContext;

    /** The logged-in user, 0 when nobody is logged in. */
    public static int uin;

    // The game the overlay runs for.
    public static Integer gameId = 0;
    public static String appId;
    public static String gameName;
    public static String gamePackageName;
    public static GameInfo softData;
    /** Gift count and plugin ids of the game, also handed to the group SDK. */
    public static GameConfig gameConfig = GameConfig.getDefaultInstance();
    /** The game box page (the game's home page), null when the game has none (the menu hides its button). */
    public static String gameBoxUrl;
    /** Newest plugin of each plugin id of the game. */
    public static Map<Integer, PluginInfo> sPluginNewestMap = new HashMap<>();
    public static boolean speedEnabled = false;
    /** The game's record (the same as softData), null when the overlay started without one. */
    public static GameInfo gameInfo;
    /** Assist tools of the game, null when it has none. */
    public static GameInfo.Assist sAssistInfo;
    /** Plugin scripts (plugin ids) of the game. */
    public static PluginScriptInfo scriptInfo;
    /** The game's forum group, null when it has none (the menu hides its group button). */
    public static GroupInfo groupInfo;
    /** The user's danmu settings (login days, colour), null until loaded (the menu hides its danmu button). */
    public static ShareResultParser.HomeInfo danmuConfig;
    /** Loads the game's assist plugins. */
    public PluginManager pluginManager = PluginManager.getInstance();
    /** Guild sub-pages open inside the guild view instead of as views of their own. */
    public static boolean floatWindowMode = false;
    public static String menuOpenTime;

    // Chat channels.
    public static int channelId;
    public static String channelName;
    public static int chatChannelId;
    public static int liveId;
    public static int worldOnlineCount;
    public static int guildOnlineCount;
    public static boolean guildOnlineHidden = false;
    public static int voteCount;
    public static int voteMaxCount;
    public static boolean danmuConnected = false;

    // Unread counters and send state of the chat views.
    public static int unreadCount;
    public static int unreadDanmuCount;
    public static int privateUnreadCount;
    public static boolean hasChatMessage = false;
    public static int chatMessageCount;
    public static int chatResultCode;
    /** Last text sent to a channel, to refuse sending the same text twice in a row. */
    public static String lastSentMessage;
    /** Content of the message waiting for its send confirmation. */
    public static String pendingSender = "";

    // Guilds: the user's own, the one of the ranking reply, the one on the guild info page.
    public static GuildInfo guildInfo;
    public static GuildInfo selfGuild;
    public static GuildInfo currentGuild;

    // Login streak and danmu colour of the user (HomeInfo).
    public static int loginDayCount;
    public static int danmuColor;
    public static boolean loginInfoLoaded = false;

    private static Handler homeInfoHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        serviceContext = this;
        ServiceFlags.serviceRunning = true;
        Logger.debug(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system may deliver on a restart, is treated like a missing
        // package name.
        String packageName = intent != null ? intent.getStringExtra("packageName") : null;
        Logger.debug(TAG, "onStartCommand " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            // Restarted by the system without a game: nothing to show over.
            if (gamePackageName == null) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }

        // Captured before uin is refreshed below, so a change of user while an app screen was open
        // can be detected.
        int lastUin = uin;
        // Restoring needs all three: the overlay was folded by a type 1001 control message, the
        // start is for the same game, and the view still exists. Anything else builds a full new
        // session.
        boolean cameBack = ServiceFlags.isJumpOut && packageName.equals(gamePackageName)
                && DanMuKuViewManager.danMuKuView != null;
        if (cameBack) {
            // Back from a screen of the app (login, share): the same overlay comes back.
            ServiceFlags.isJumpOut = false;
            DanMuKuViewManager.showAllViews();
        } else {
            // a new game, or the same game started again (the plugin restart): a new overlay session
            if (gamePackageName != null) {
                // The old session's socket, chats and views go before setGame overwrites the
                // static fields they read.
                removeOverlay();
            }
            setGame(packageName, intent.getByteArrayExtra("EXTRA_SOFTDATAV2_BYTES"));
            showOverlay();
            loadNewestPlugins();
        }
        uin = LoginDataUtility.getUin().intValue();
        if (cameBack && uin != lastUin) {
            // logged in or out on that screen: the overlay's pages (event 1013) show the new user
            EventCenter.getInstance().post(1013);
        }
        // Runs on every start with a valid login, including a restored overlay, so channel and
        // guild data are refreshed and loadChannel's reply reopens the danmu socket.
        if (LoginDataUtility.isLoginValid()) {
            loadLoginInfo();
            loadChannel();
            loadGuild();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        // Views and the socket go first. Pending home info messages are then dropped so the
        // handler posts no events once the service is gone.
        removeOverlay();
        if (homeInfoHandler != null) {
            homeInfoHandler.removeCallbacksAndMessages(null);
        }
        ServiceFlags.serviceRunning = false;
        instance = null;
        serviceContext = null;
        super.onDestroy();
    }

    /**
     * Takes the game's identity from its GameInfo when given, otherwise from the installed app.
     */
    private void setGame(String packageName, byte[] gameInfoBytes) {
        // Example: invalid bytes fail to parse and are only logged. softData stays null, so the
        // game gets id 0, no app id and the default GameConfig (group 0, no plugins), which in
        // turn gives no group and no plugin versions.
        gamePackageName = packageName;
        softData = null;
        if (gameInfoBytes != null) {
            try {
                softData = GameInfo.parseFrom(gameInfoBytes);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        if (softData != null) {
            gameId = softData.getGameId();
            appId = String.valueOf(softData.getSoftData().getBaseInfo().getAppId());
            gameName = softData.getSoftData().getBaseInfo().getName();
            // Derived from GameInfo's group, gift count and plugin ids. The later steps
            // (groupInfo, pluginVersionMap, loadNewestPlugins) read gameConfig rather than
            // softData.
            gameConfig = GameConfig.newBuilder()
                    .setGroupId(softData.getGroupId())
                    .setGiftCount(softData.getGiftCount())
                    .addAllPluginIds(softData.getPluginIdList())
                    .build();
        } else {
            gameId = 0;
            appId = null;
            gameName = null;
            gameConfig = GameConfig.getDefaultInstance();
        }
        gameInfo = softData;
        sAssistInfo = softData != null && softData.hasAssist() ? softData.getAssist() : null;
        scriptInfo = new PluginScriptInfo(softData != null ? softData.getPluginIdList() : null);
        groupInfo = gameConfig.getGroupId() != 0
                ? GroupInfo.newBuilder().setGroupId(gameConfig.getGroupId()).build()
                : null;
        // With no name from GameInfo, the installed app's label is used, or the package name
        // itself when the package is not installed.
        if (TextUtils.isEmpty(gameName)) {
            try {
                PackageManager pm = getPackageManager();
                gameName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                gameName = packageName;
            }
        }
        // State of the previous game's session.
        channelId = 0;
        channelName = null;
        chatChannelId = 0;
        liveId = 0;
        worldOnlineCount = 0;
        guildOnlineCount = 0;
        unreadCount = 0;
        unreadDanmuCount = 0;
        privateUnreadCount = 0;
        hasChatMessage = false;
        chatMessageCount = 0;
        lastSentMessage = null;
        pendingSender = "";
        guildInfo = null;
        selfGuild = null;
        currentGuild = null;
        sPluginNewestMap.clear();
        // the versions of the game's installed plugins this game session starts with; one installed or
        // updated later runs once the game restarts (PluginRunner.needRebootGame)
        PluginRunner.pluginVersionMap.clear();
        GameInstallChecker installed = new GameInstallChecker(this);
        // Only plugins that GameInstallChecker reports as installed get an entry, so the map holds
        // the version each one had when this session began.
        for (Integer pluginId : gameConfig.getPluginIdsList()) {
            ProgressInfo plugin = installed.getProgressInfo(pluginId);
            if (plugin != null) {
                PluginRunner.pluginVersionMap.put(pluginId, plugin.getSource().getVersion());
            }
        }
        // the game box page of the menu is the game's home page (GameInfo.homeUrl)
        gameBoxUrl = softData != null && softData.hasHomeUrl() ? softData.getHomeUrl() : null;
    }

    /**
     * The bullet comment layer and the floating button.
     */
    private void showOverlay() {
        try {
            // The manager is initialized first, then the mode is set, then the view is created and
            // view 1000 is shown. A failure at any step leaves the rest undone.
            DanMuKuViewManager.init();
            DanMuView.currentMode = 1002;
            DanMuKuViewManager.createDanMuKuView(this);
            DanMuKuViewManager.showView(1000);
        } catch (RuntimeException e) {
            // No overlay permission, or a view that cannot be built: the game runs without it.
            Logger.error(TAG, e);
        }
    }

    private void removeOverlay() {
        // Socket first, so no further pushes are read while this game's chat caches and views are
        // cleared.
        DanMuKuController.disconnect();
        // the chats' in-memory messages and history caches belong to this game: the next overlay reloads them
        GroupChatView.resetHistory();
        PrivateChatView.clearCache();
        DanMuHistory.clearHistory();
        DanMuHistory2.clearHistory();
        try {
            DanMuKuViewManager.destroyViewManager();
        } catch (RuntimeException e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Closes the overlay and ends the service.
     */
    public void closeFloatWindow() {
        removeOverlay();
        // Cleared so that a later start without a package, such as a system restart, stops the
        // service. The next real start then builds a fresh session without removing an overlay a
        // second time.
        gamePackageName = null;
        stopSelf();
    }

    /**
     * Stops the running script and goes back to bullet comment mode.
     */
    public void exitScriptMode() {
        // A new runner proxy is told to stop the script, and the danmu view is rebuilt only when
        // it no longer exists.
        ScriptEngineRunnerProxy.newInstance(this).doStop();
        DanMuKuViewManager.removeScriptLoadingView();
        DanMuView.currentMode = 1002;
        if (DanMuKuViewManager.danMuKuView == null) {
            DanMuKuViewManager.createDanMuKuView(this);
        }
    }

    /**
     * Id of the game's group in the forum SDK, 0 when it has none.
     */
    public int getStatus() {
        return gameConfig != null ? gameConfig.getGroupId() : 0;
    }

    /**
     * Version name of the installed game, "" when unknown.
     */
    public static String getGameVersion() {
        // Any failure, such as a null serviceContext or a package that is not installed, falls
        // back to "".
        try {
            return serviceContext.getPackageManager().getPackageInfo(gamePackageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasGuild() {
        // A guild counts only when its id is non-zero, matching the rule that id 0 means no guild.
        return guildInfo != null && guildInfo.getGuildId() != 0;
    }

    /**
     * Asks the store for the game's plugins (gameConfig) and keeps the newest version of each in
     * sPluginNewestMap, which PluginRunner's getAssistState and launchPlugin read.
     */
    static void loadNewestPlugins() {
        // Nothing is requested for a game without plugin ids; setGame has already emptied the map.
        if (gameConfig == null || gameConfig.getPluginIdsCount() == 0) {
            return;
        }
        PluginRequests.sendPluginsByIds(0, 0, gameConfig.getPluginIdsList(), new ResultCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                // each plugin comes first, its older versions after it
                for (PluginInfo plugin : ((PluginListResponse) data).getPluginsList()) {
                    // Keeps the first entry for each id, so with the newest listed first its older
                    // versions are skipped. Entries are never replaced here, so a repeated call in
                    // the same session leaves earlier entries in place.
                    if (!sPluginNewestMap.containsKey(plugin.getId())) {
                        sPluginNewestMap.put(plugin.getId(), plugin);
                    }
                }
            }

            @Override
            public void onFailure(int code, Object data) {
                Logger.debug(TAG, "loadNewestPlugins failed " + code);
            }

            @Override
            public void onNetError() {
                Logger.debug(TAG, "loadNewestPlugins net error");
            }
        });
    }

    /**
     * Asks for the user's own guild (selfGuild of the guild ranking reply), which the chat, the danmu
     * input and the guild pages read; a guild id of 0 means no guild.
     */
    public static void loadGuild() {
        GuildRequest.requestGuildApplyByUser(GuildRankType.XXGuildRankTypeHeat,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        // The same GuildInfo becomes the self, user and current guild. A failure
                        // or net error leaves all three as they were.
                        selfGuild = ((GuildMessage) data).getGuildRankRsp().getSelfGuild();
                        guildInfo = currentGuild = selfGuild;
                        // the chat, the danmu input and the guild list refresh on it
                        if (serviceContext != null) {
                            serviceContext.sendBroadcast(new Intent(BroadcastActions.guildInfoChangedAction));
                        }
                    }

                    @Override
                    public void onFailure(int code, Object data) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
    }

    /**
     * Asks for the game's world channel (the chat view opens once channelId is known) and its
     * online count; once it answers, the danmu channel counts as connected.
     */
    public static void loadChannel() {
        ChannelRequest.fetchChannel(serviceContext, new ResponseCallback() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    // A null reply, a non-zero result code or a parse error leaves channelId at
                    // its previous value, which is 0 after setGame, and no socket is opened.
                    ApiResponse response = data != null ? ApiResponse.parseFrom(data) : null;
                    if (response != null && response.getResultCode() == 0) {
                        ShareResultParser.Channel channel = ShareResultParser.parseFrom(response.getBody()).getChannel();
                        channelName = channel.getName();
                        worldOnlineCount = channel.getOnlineCount();
                        channelId = channel.getChannelId();
                        // the danmu channel is reachable: chat rows wait for their replies
                        danmuConnected = true;
                        DanMuView.eventCode = 1002;
                        // pushed danmu and chat messages of the channel come over the danmu socket
                        if (serviceContext != null) {
                            // connect closes any earlier socket, so each successful reply leaves
                            // exactly one reader, for the new channel id.
                            DanMuKuController.connect(serviceContext, channelId);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }

            @Override
            public void onFailure(VoidResult result) {
            }
        });
    }

    /**
     * Asks for the user's login streak and danmu colour; posts event 1009 when they are stored,
     * 1008 when the request failed.
     */
    public static void loadLoginInfo() {
        if (homeInfoHandler == null) {
            // Created once on the main looper and reused, so every reply is handled on the main
            // thread and onDestroy can drop any that are pending.
            homeInfoHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Message 0 carrying a HomeInfo is the success case. Any other message posts
                    // 1008 and leaves the stored values as they were.
                    if (msg.what == 0 && msg.obj instanceof ShareResultParser.HomeInfo) {
                        ShareResultParser.HomeInfo homeInfo = (ShareResultParser.HomeInfo) msg.obj;
                        loginDayCount = homeInfo.getLoginDayCount();
                        // getNumber gives the enum's protobuf number, which is the value the
                        // settings keep.
                        danmuColor = homeInfo.getDanmuColor().getNumber();
                        loginInfoLoaded = true;
                        danmuConfig = homeInfo;
                        // Read by the settings view when it is opened later.
                        PrefsUtils.putInt("DANMU_SETTING_LOGIN_DAY_COUNT", loginDayCount);
                        PrefsUtils.putInt("DANMU_SETTING_COLOR_VALUE", danmuColor);
                        EventCenter.getInstance().post(1009);
                    } else {
                        EventCenter.getInstance().post(1008);
                    }
                }
            };
        }
        HomeInfoRequest.fetchHomeInfo(homeInfoHandler);
    }
}
