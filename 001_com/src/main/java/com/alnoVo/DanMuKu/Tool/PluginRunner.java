/*
 * Decides how to start a plugin the user launches, then loads and initializes it in the
 * background. run applies the simulator and login gates and calls dispatchState. dispatchState
 * asks getAssistState whether the plugin is installed and whether a newer version exists, then
 * installs the newest package, shows a reboot dialog, or calls initPlugin. initPlugin shows a
 * loading view and hands off to InitTask on a new thread, whose result reaches MessageHandler. The
 * fields pluginId, pluginKey and initializing are the state these classes share.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.os.Handler;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.xxApplication;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.download.PluginInstallCenter;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.VersionUtils;
import com.garrofen.utils.SwitchUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.plugin.PluginInfo;
import com.garrofen.utils.plugin.PluginManager;
import com.xxnews.R;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class PluginRunner {

    public static Map pluginMap = new Hashtable();
    /**
     * Plugin id to version string; needRebootGame compares it with the installed version, and an
     * absent id counts as needing a reboot.
     */
    public static Map<Integer, String> pluginVersionMap = new Hashtable<Integer, String>();

    private static PluginRunner instance;

    /**
     * Lazily creates one shared runner; the first call needs xxApplication.appContext set, because
     * the handler field reads its main looper.
     */
    public static PluginRunner getInstance() {

        if (instance == null) {
            instance = new PluginRunner();
        }

        return instance;
    }

    protected Context context;
    int pluginId;
    String pluginKey;
    /**
     * Set by InitTask before calling the plugin's init and cleared by MessageHandler or
     * InitObserver, so a second init is skipped while one is pending.
     */
    boolean initializing = false;
    private boolean autoRun;

    Handler handler = new MessageHandler(this, xxApplication.appContext.getMainLooper());

    /**
     * pluginId may be -1 here; dispatchState then resolves it from pluginKey.
     */
    public void run(Context context, int pluginId, String pluginKey, boolean autoRun) {
        // Stores the launch arguments in fields that dispatchState, initPlugin and the message
        // handler read later.
        this.context = context;
        this.pluginId = pluginId;
        this.pluginKey = pluginKey;
        this.autoRun = autoRun;
        EventReporter.reportFWindowXXClick(this.context, DanMuKuService.gamePackageName);
        // A simulator environment or an invalid login stops the launch here with a dialog, before
        // any state lookup.
        if (SwitchUtils.isSimulatorEnv()) {
            DanMuKuViewManager.showTipDialog(context.getString(R.string.tips), context.getString(R.string.xx_simulator_env_ban_assist_content));
            return;
        }

        if (!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showDefaultLoginDialog();
            return;
        }

        if (pluginId==901){
            Logger.debug("PluginRunner", "runPlugin " + pluginId + " 加速器脚本");
        }
        dispatchState();
    }

    private boolean hasUpdate;

    public PluginRunner() {

    }

    /**
     * Plugin 901 reads the newest plugin info, others the current one. Any version other than 200
     * sends message 5 at once, which hides the loading view and shows the failure dialog without
     * starting InitTask.
     */
    private void initPlugin() {

        prepareRun();

        String path = PluginManager.getInstance().getApkPath(pluginId);
        PluginManager.getInstance().clearPluginCache(path);
        PluginInfo pluginInfo;
        if (pluginId==901){
            pluginInfo = PluginManager.getInstance().getNewestPluginInfo(pluginId);
        }else{
            pluginInfo = PluginManager.getInstance().getPluginInfo(pluginId);
        }

        if (pluginInfo.version != 200) {
            handler.sendEmptyMessage(5);
            return;
        }

        new Thread(new InitTask(this, pluginInfo)).start();
    }

    private void dispatchState() {

        hasUpdate = false;

        if (pluginId == -1) {
            pluginId = new GameInfoManager(AppContext.getContext()).getPluginIdByKey(pluginKey);
            Logger.debug("PluginRunner", "re get uid " + pluginId);
        }

        int assistState = getAssistState(AppContext.getContext(), this.pluginId);
        Logger.debug("PluginRunner", "assistState " + assistState);
        // Per getAssistState, 102 means installed with a newer version known, 104 installed with
        // none newer, and 103 every other case.
        switch (assistState) {
            case 102:
                if (needRebootGame()) {
                    DanMuKuViewManager.showRebootDialog(context);
                    return;
                }else{

                    // isApkExists also replaces a pluginId still at -1 with the id looked up by
                    // key.
                    if (isApkExists()) {
                        Logger.debug("PluginRunner", "showUpdateToast");
                        initPlugin();
                    }else{
                        // An update exists but no apk file is on disk, so the user only gets the
                        // update toast and nothing is initialized.
                        showUpdateToast();
                    }
                }
                return;
            case 103:
                launchPlugin();
                return;
            case 104:
                if (needRebootGame()) {
                    DanMuKuViewManager.showRebootDialog(context);
                    return;
                }else{
                    if (isApkExists()) {
                        initPlugin();
                    }else{
                        ToastUtils.show(context, context.getString(R.string.assist_low_version_tips),true);
                    }
                }
                return;
            default:
        }
        // Reached only for a state other than 102, 103 and 104; it warns, then still tries to
        // initialize.
        ToastUtils.show(context, context.getString(R.string.script_unknow_err),true);
        initPlugin();
    }

    /**
     * Returns true when no version is recorded for the plugin, or when the recorded one differs
     * from the installed one, for example recorded 1.2 against installed 1.3. State 103 always
     * gives false, and any exception while reading the installed version also gives false.
     */
    private boolean needRebootGame() {
        int assiststate = getAssistState(AppContext.getContext(), this.pluginId);
        GameInstallChecker gCheck = new GameInstallChecker(context);
        if (assiststate != 103) {
            if (!pluginVersionMap.containsKey(pluginId)) {
                return true;
            }

            String pluginVersion = pluginVersionMap.get(pluginId);
            try {
                boolean needReboot = !pluginVersion.equals(gCheck.getProgressInfo(pluginId).getSource().getVersion());
                Logger.debug("PluginRunner", "isNeedRebootGame " + needReboot);
                return needReboot;
            } catch (Exception e) {
                return false;
            }
        } else {

            return false;
        }
    }

    /**
     * Installed means DanMuKuService.sAssistInfo is set and the checker finds uid. Returns 102
     * when VersionUtils.compare of the installed version against the newest known one gives -1,
     * 104 for any other installed case, and 103 otherwise.
     */
    public static int getAssistState(Context context, int uid) {

        GameInstallChecker checker = new GameInstallChecker(context);

        boolean hasInstallApk = false;
        boolean hasNewApp = false;
        Logger.debug("PluginRunner", "DanMuKuService.sPluginNewestMap.size " + DanMuKuService.sPluginNewestMap.size());
        if ((DanMuKuService.sAssistInfo != null) && checker.exists(uid)) {
            hasInstallApk = true;
            ProgressInfo info = checker.getProgressInfo(uid);
            Logger.debug("PluginRunner", "plugin " + info);
            if (DanMuKuService.sPluginNewestMap.containsKey(uid)) {
                com.app.protocol.PluginInfo pluginInfo = (com.app.protocol.PluginInfo) DanMuKuService.sPluginNewestMap.get(uid);
                String newVerison = pluginInfo.getVersion();
                int result = VersionUtils.compare(info.getSource().getVersion(), newVerison);
                if (result == -1)
                    hasNewApp = true;
            }
        }

        if ((hasInstallApk) && (hasNewApp)) {
            return 102;
        }
        if ((hasInstallApk) && (!hasNewApp)) {
            return 104;
        }

        return 103;
    }

    private void launchPlugin() {
        // Without newest info for the plugin there is nothing to install, so only a toast is
        // shown.
        if (DanMuKuService.sPluginNewestMap.containsKey(pluginId))
            PluginInstallCenter.getInstance().installInOverlay(context, (com.app.protocol.PluginInfo) DanMuKuService.sPluginNewestMap.get(pluginId), null);
        else {
            ToastUtils.show(context, "数据缺失，请刷新客户端我的重新启动游戏",true);
        }
    }

    private boolean isApkExists() {
        if (pluginId == -1) {
            GameInfoManager gManager = new GameInfoManager(AppContext.getContext());
            pluginId = gManager.getPluginIdByKey(pluginKey);
            Logger.debug("PluginRunner", "re get uid " + pluginId);
        }

        Logger.debug("PluginRunner", "uid " + pluginId);
        // Only checks that a file exists at the plugin's apk path; its contents are not read.
        String path = PluginManager.getInstance().getApkPath(pluginId);
        Logger.debug("PluginRunner", "apkpath " + path);
        File file = new File(path);

        boolean exists = file.exists();
        Logger.debug("PluginRunner", "file.exists() " + exists);
        return exists;
    }

    private void prepareRun() {
        DanMuKuViewManager.createScriptLoadingView();
        EventCenter.getInstance().post(1106, new Object[0]);
    }

    final void hideLoading() {
        DanMuKuViewManager.removeScriptLoadingView();
    }

    /**
     * hasUpdate is set here and reset at the start of each dispatchState.
     */
    private void showUpdateToast() {
        hasUpdate = true;
        ToastUtils.show(context, context.getString(R.string.assist_has_update_long),true);
    }

}
