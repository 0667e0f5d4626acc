/*
 * Holds the multi-launch (app clone) state as one shared instance. getTargets joins the local game
 * library with the installed-app cache to list the games that can be cloned. addMultiApp records a
 * request in preferences under KEY_MULTI_APP plus the package, then posts a STARTED and a READY
 * MultiLaunchEvent. deleteTarget removes a waiting clone file and posts READY, and sendFeedback
 * reports a broken clone; buildingPackage gates new requests through isMultiLaunchEnabled.
 */
package com.alnoVo.module.game.launch;

import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.common.utils.DataReporter;
import com.app.protocol.GameSoftData;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-launch (app clone) settings: the installed games that can be cloned, the clone requests
 * and their state. Progress reaches the list as MultiLaunchEvent on EventBus. This build carries
 * no clone builder, so a request is stored and reported back as not built.
 */
public class GameSettings {
    private static final String TAG = "GameSettings";
    private static final String KEY_MULTI_APP = "KEY_MULTI_APP_";
    private static GameSettings instance;

    /** Package of the clone being built, or null. */
    private String buildingPackage;

    public static synchronized GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }
        return instance;
    }

    /**
     * The installed games of the local game library, one target each, named as the game.
     */
    public ArrayList<MultiLaunchTarget> getTargets() {
        ArrayList<MultiLaunchTarget> targets = new ArrayList<MultiLaunchTarget>();
        HashMap<String, AppInfo> installed = AppCacheManager.getInstance().getAppInfoMap();
        List<UserGame> games = new GameInfoManager(AppContext.getContext()).getAllGames();
        for (UserGame game : games) {
            String pkg = game.getPackageName();
            // Skips games without a package and games missing from the installed-app cache,
            // including when the cache map is null.
            if (pkg == null || installed == null || installed.get(pkg) == null) {
                continue;
            }
            // Prefers the stored soft data; when there is none, it builds one that holds only the
            // package name.
            GameSoftData soft = game.getMessage() != null && game.getMessage().hasSoftData()
                    ? game.getMessage().getSoftData()
                    : GameSoftData.newBuilder().setPackageName(pkg).build();
            // Stored soft data may lack a package; it is filled in because createMultiApp and
            // deleteTarget read the package from it.
            if (!soft.hasPackageName()) {
                soft = soft.toBuilder().setPackageName(pkg).build();
            }
            // Falls back to the installed app's label when the library has no name.
            String name = game.getName() != null ? game.getName() : installed.get(pkg).getLabel();
            targets.add(new MultiLaunchTarget(soft, name));
        }
        return targets;
    }

    /**
     * False while another clone is being built (one at a time).
     */
    public synchronized boolean isMultiLaunchEnabled() {
        // This method and addMultiApp both hold the instance lock, and addMultiApp clears
        // buildingPackage before it returns, so callers on other threads always see true here.
        return buildingPackage == null;
    }

    /**
     * Stores the clone request and reports its state back to the list.
     */
    public synchronized void addMultiApp(MultiApp app) {
        if (app == null || app.getPackageName() == null) {
            return;
        }
        // The stored value is the name, a bar, then 1 or 0 for pam: a clone named Game2 with pam
        // set stores Game2|1. A later request for the same package overwrites it.
        PrefsUtils.putString(KEY_MULTI_APP + app.getPackageName(), app.getName() + "|" + (app.isPam() ? 1 : 0));
        buildingPackage = app.getPackageName();
        // Listeners receive STARTED carrying the clone name, then READY carrying not built, in
        // that order.
        EventBus.getDefault().post(new MultiLaunchEvent(app.getPackageName(), MultiLaunchEvent.TYPE_STARTED)
                .setMessage(app.getName()));
        // No clone builder in this build: the request ends at once, not built.
        Logger.debug(TAG, "no clone builder, request for " + app.getPackageName() + " not built");
        buildingPackage = null;
        EventBus.getDefault().post(new MultiLaunchEvent(app.getPackageName(), MultiLaunchEvent.TYPE_READY)
                .setMessage("not built"));
        ToastUtils.showToast("Clone building is not available in this version");
    }

    /**
     * The user reports that the clone of this game does not work.
     */
    public void sendFeedback(MultiLaunchTarget target) {
        if (target == null) {
            return;
        }
        // Sends the target's name and package as name and value pairs.
        DataReporter.getInstance().reportEventWithParams("XXDREID_Find_MultiLaunch_Feedback",
                "name", target.getName(), "pkg", target.getGameInfo().getPackageName());
        ToastUtils.showToast("Thanks for your feedback");
    }

    /**
     * Deletes the clone package waiting for install; the game is ready to clone again.
     */
    public void deleteTarget(MultiLaunchTarget target) {
        if (target == null) {
            return;
        }
        if (target.getFilePath() != null) {
            File file = new File(target.getFilePath());
            // A missing file counts as removed; a failed delete is only logged, and the path is
            // cleared anyway.
            if (file.exists() && !file.delete()) {
                Logger.debug(TAG, "cannot delete " + file);
            }
            target.setFilePath(null);
        }
        // Clears the stored request for this package.
        PrefsUtils.putString(KEY_MULTI_APP + target.getGameInfo().getPackageName(), "");
        target.setStatus(MultiLaunchTarget.STATUS_READY);
        // Listeners receive READY for the package with no message.
        EventBus.getDefault().post(new MultiLaunchEvent(target.getGameInfo().getPackageName(), MultiLaunchEvent.TYPE_READY));
    }
}
