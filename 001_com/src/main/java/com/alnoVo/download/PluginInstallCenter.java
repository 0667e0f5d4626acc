/*
 * Downloads, unpacks, records and removes plugins, and tells listeners and the UI about each
 * change. The public install entry points check for an emulator, network and login before
 * doInstall. doInstall shows a loading view and queues a download, extract and register task on a
 * one-thread executor, so installs run one at a time. All UI work and listener callbacks are
 * posted to a main-thread Handler, and the overlayMode flag chooses between the in-app dialog and
 * in-game overlay events. Install and uninstall both end with a pluginRefreshAction broadcast,
 * which the receiver registered by addListener turns back into a listener notification.
 */
package com.alnoVo.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.protocol.PluginInfo;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.UserGame;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.KingUserHelper;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.xxApplication;
import com.alnoVo.cache.DownloadCache;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.module.script.event.ScriptTaskEvent;
import com.garrofen.cloudconfig.CloudConfig;
import com.garrofen.cloudconfig.ConfigRule;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.FileMd5Utils;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.SwitchUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.http.HttpGetUtil;
import com.garrofen.utils.http.ProgressListener;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.plugin.PluginExtractor;
import com.xxnews.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton, so loadingDialog, overlayMode and the listener list are shared by every
 * install started through it.
 */
public class PluginInstallCenter {

    // 插件库
    private GameInstallChecker installedPluginStore;
    // 数据库
    private GameInfoManager pluginInfoStore;
    // 执行下载任务队列
    private Executor executor;
    // 安装结果监听者
    List listeners = new ArrayList();
    // 主线程Handler
    private Handler mainHandler;

    // 单例模式
    private static PluginInstallCenter instance;
    /**
     * The posted UI runnables read this when they run, not when they are posted, so the most
     * recent install or installInOverlay call decides where pending progress and results are
     * shown.
     */
    public boolean overlayMode; // 在游戏过程中是否使用overlay模式的安装

    /**
     * Creates the instance on first call; the constructor needs AppContext to be available for its
     * main looper and stores.
     */
    public static PluginInstallCenter getInstance(){
        if(instance == null){
            instance = new PluginInstallCenter();
        }
        return instance;
    }
    /**
     * A fixed pool of one thread serialises install tasks: a second install waits until the first
     * task has finished downloading and extracting.
     */
    private PluginInstallCenter(){
        executor = Executors.newFixedThreadPool(1);
        mainHandler = new Handler(AppContext.get().getMainLooper());
        // 创建本地插件记录库
        installedPluginStore = new GameInstallChecker(AppContext.get());
        pluginInfoStore = new GameInfoManager(AppContext.get());
    }

    /**
     * Entry point for installs from normal app screens. It resets overlayMode to false, then stops
     * early with a dialog on an emulator, a toast with no network, or a login prompt when not
     * logged in. doInstall runs only from the click listener handed to
     * KingUserHelper.promptInstall.
     */
    public void install(final Context context, final PluginInfo plugin, final InstallCallback callback) {
        overlayMode = false;
        if(SwitchUtils.isSimulator()){
            DialogUtils.showTwoButtonDialog(context, context.getString(R.string.tips),
                    context.getString(R.string.xx_simulator_env_ban_assist_content), context.getString(R.string.i_know), null,
                    (View.OnClickListener) null, null, true, false);
            return;
        }
        // 判断当前网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context.getString(R.string.dialog_install_script_net_error_content));
            return;
        }
        // 判断登录
        if (!LoginDataUtility.isLoginValid()) {
            DialogUtils.showLoginPrompt(context, context.getString(R.string.script_add_need_login_tips));
            return;
        }
        KingUserHelper.promptInstall(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInstall(context, plugin, callback);
            }
        });
    }

    /**
     * Nothing is removed until the confirm button's listener runs. Its order is: delete the files
     * and DB record, toast, clear the cache and broadcast, call back, report, and post a
     * ScriptTaskEvent of type 4.
     */
    public void uninstall(final Context context, final PluginInfo plugin, final InstallCallback callback){
        DialogUtils.showTwoButtonDialog(context, "提示", context.getResources().getString(R.string.dialog_deleteplugin_delete_tip), "确定卸载", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移除本地文件
                removePlugin(context, plugin.getId());
                // 提示用户
                ToastUtils.show(context, context.getResources().getString(R.string.unload_success));
                // 更新所有插件
                updatePluginState(context, false, plugin);
                // 回调移除完成事件
                if(callback != null){
                    callback.onUninstalled(plugin);
                }
                // 统计事件
                EventReporter.reportUninstallAssistClick(context, plugin.getName());
                // 添加脚本事件
                EventBus.getDefault().post(new ScriptTaskEvent().setScriptId(plugin.getId()).setType(4));
            }
        }, null, false, false);
    }

    /**
     * 在游戏窗口内安装
     */
    public void installInOverlay(Context context, final PluginInfo plugin, final InstallCallback callback){
        // Runs the same checks as install but shows overlay-side dialogs, and has no confirmation
        // step: doInstall runs straight away. overlayMode is set first so that the loading,
        // progress and result views go to the overlay.
        overlayMode = true;
        // 判断是否是模拟器环境
        if(SwitchUtils.isSimulator()){
            DanMuKuViewManager.showTipDialog(context.getString(R.string.tips),
                    context.getString(R.string.xx_simulator_env_ban_assist_content));
            return;
        }

        // 判断当前网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(R.string.dialog_install_script_net_error_content), true);
            return;
        }

        // 判断登录
        if (!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showDefaultLoginDialog();
            return;
        }

        // 开始安装
        doInstall(context, plugin, callback);
    }

    private boolean receiverRegistered;
    /**
     * Every pluginRefreshAction broadcast, including the ones updatePluginState sends, reaches
     * listeners as a general install change with no plugin attached.
     */
    private BroadcastReceiver pluginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyListeners(true, null);
        }
    };

    /**
     * The first call registers the broadcast receiver on the application context, and this code
     * never unregisters it. A null listener still triggers that registration; a listener already
     * in the list is not added twice.
     */
    public void addListener(PluginChangeListener listener){
        if(!receiverRegistered){
            try{
                IntentFilter filter = new IntentFilter(BroadcastActions.pluginRefreshAction);
                AppContext.get().registerReceiver(pluginReceiver, filter);
            }catch (Exception e){
                e.printStackTrace();
            }
            receiverRegistered = true;
        }


        if(listener == null) return;
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void removeListener(PluginChangeListener listener){
        if(listener == null) return;
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * Iterates on the main thread. With a plugin, each listener gets IT_INSTALL or IT_UNINSTALL
     * plus the plugin. With a null plugin, as from the receiver, each gets the one-argument
     * IT_INSTALL form whatever installed says.
     */
    private void notifyListeners(final boolean installed, final PluginInfo plugin){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(Iterator it = listeners.iterator(); it.hasNext();){
                    PluginChangeListener listener = (PluginChangeListener)it.next();
                    if(listener == null) continue;
                    if(plugin != null){
                        listener.onPluginChanged(installed ? PluginEvent.IT_INSTALL
                                : PluginEvent.IT_UNINSTALL, plugin);
                    }
                    else {
                        listener.onPluginChanged(PluginEvent.IT_INSTALL);
                    }
                }
            }
        });
    }

    /**
     * The plugin lives at Params.pluginDir plus its id, so id 12 maps to pluginDir + "12".
     * doUpdateAssistantJSONProxy(2, ...) runs only when that path existed, but the DB record is
     * deleted in every case, so a record without files is still cleared.
     */
    private void removePlugin(Context context, int pluginId) {
        File file = new File(Params.pluginDir + pluginId);

        // 删除插件, file.delete()失败时改用Utility.RemoveFile删除
        if(file.exists()){
            // File.delete removes only files and empty directories, so a non-empty plugin folder
            // falls through to Utility.RemoveFile.
            if (!file.delete()) {
                try {
                    Utility.RemoveFile(file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Utility.doUpdateAssistantJSONProxy(2, new int[]{pluginId});
        }
        // 删除DB里对应的记录
        installedPluginStore.delete(pluginId);
    }

    /**
     * Returns silently on a null context or plugin without calling the callback. The loading view
     * is posted before the task is queued, and the task runs on the executor thread, so the
     * InstallCallback methods are called off the main thread.
     */
    final void doInstall(final Context context, final PluginInfo plugin, final InstallCallback callback){
        if(context == null || plugin == null) return;

        // 下载并安装插件
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 1、下载
                File file = new File(xxApplication.downloadDir, plugin.getId() + "_plugin_tmp");
                FileUtils2.makeDirs(file.getParent());

                Logger.debug("PluginInstallCenter", "URL=" + plugin.getFile().getUrl());
                boolean downloaded = HttpGetUtil.download(plugin.getFile().getUrl(), file.getAbsolutePath(), new ProgressListener() {
                    @Override
                    public void onProgress(int total, int current, Object... objects) {
                        // Progress goes to the loading view through the main thread, and straight
                        // to the callback on the download thread.
                        updateProgress(total, current);
                        if (callback != null) {
                            callback.onProgress(plugin, total, current);
                        }
                    }
                });
                // 2、安装/更新
                if(downloaded && configurePlugin(context, plugin, file)){
                    // 更新所有插件
                    updatePluginState(context, true, plugin);
                    hideLoading(context);
                    if(callback != null){
                        callback.onInstalled(plugin);
                    }
                    EventReporter.reportInstallAssistClick(context, plugin.getName());
                    EventBus.getDefault().post(new ScriptTaskEvent().setType(1).setScriptId(plugin.getId()));
                }
                else {
                    showInstallFailed(context);
                    if(callback != null){
                        callback.onInstallFailed(plugin);
                    }
                }
                // The temp archive is deleted on success and on failure alike; only the extracted
                // plugin folder stays.
                FileUtils2.deleteFile(file); // 删除下载文件
            }
        };

        showLoading(context);
        executor.execute(task);
    }

    /**
     * On install, the cached entry is dropped only when its version equals the one just installed,
     * so a cached entry with another version survives. On uninstall the entry is always dropped.
     * The broadcast is sent in both cases and is what drives listener notification.
     */
    private void updatePluginState(Context context, boolean installed, PluginInfo plugin) {
        // 删除相应的缓存记录
        if(DownloadCache.cache != null){
            if(installed){
                if (DownloadCache.cache.containsKey(plugin.getId()) && ((PluginInfo) DownloadCache.cache.get(plugin.getId())).getVersion().equals(plugin.getVersion())) {
                    DownloadCache.cache.remove(Integer.valueOf(plugin.getId()));
                }
            }
            else {
                DownloadCache.cache.remove(Integer.valueOf(plugin.getId()));
            }
        }
        // 发广播告知各处 插件可能有变化
        context.sendBroadcast(new Intent(BroadcastActions.pluginRefreshAction));
    }

    /**
     * Unpacks the archive into pluginDir/<id>/, then records the plugin. Any exception while
     * preparing the folder or extracting returns false before the store is touched, and logs the
     * message with the archive's MD5. A new plugin is added and announced with code 1, an existing
     * one is updated with code 3. Id 901 rebuilds the speed package list instead of calling the
     * proxy. Once extraction succeeds, the method returns true.
     */
    private boolean configurePlugin(Context context, PluginInfo plugin, File file){
        boolean rs = true;

        String pluginFolder = Params.pluginDir + plugin.getId() + "/";
        try{
            FileUtils2.prepareDir(pluginFolder);
            PluginExtractor.extract(plugin.getId(), file, context, pluginFolder);
        }catch (Exception e){
            Logger.debug("PluginInstallCenter", "doConfigPluginFile "
                    + (file == null ? "\n" + e.getMessage() + "\n(file is null)" : "\n" + e.getMessage() + "\n" + FileMd5Utils.getMd5(file)));
            return false;
        }

        if (!installedPluginStore.exists(plugin.getId())){
            installedPluginStore.delete(plugin.getId());
            installedPluginStore.add(plugin);
            int[] ids = new int[1];
            ids[0] = plugin.getId();
            if (901 == plugin.getId()) {
                updateSpeedPackages();
            }
            else {
                Utility.doUpdateAssistantJSONProxy(1, ids);
            }
        }
        else {
            installedPluginStore.update(plugin);
            int[] ids = new int[1];
            ids[0] = plugin.getId();
            if (901 == plugin.getId()) {
                updateSpeedPackages();
            }
            else {
                Utility.doUpdateAssistantJSONProxy(3, ids);
            }
        }

        // Only the first stored game whose plugin list contains this id gets its score set to the
        // plugin id and written back. The loop stops at that match, so other games listing the
        // same plugin are left unchanged.
        List<UserGame> list = pluginInfoStore.queryGames(false);
        for(UserGame i : list){
            if(i.getMessage().getPluginIdList().contains(plugin.getId())){
                i.setScore(plugin.getId());
                pluginInfoStore.update(i.getName(), i.getPackageName(), i.getVersion(), i.getVersionCode(), i.getScore(), i.getMessage().toByteArray());
                break;
            }
        }
        return rs;
    }

    /**
     * Rebuilds plugin 901's package list from every stored game. It removes speedm.json, keeps
     * each game with a non-empty package name that cloud config allows, and writes those names
     * into the plugin config. If the DB returns null, nothing is removed. If no game passes,
     * speedm.json is still removed but the config is not rewritten.
     */
    public static void updateSpeedPackages(){
        GameInfoManager data = new GameInfoManager(AppContext.get());
        List<UserGame> list = data.getAllGames();
        List<String> result = new ArrayList<String>();
        if (list != null) {
            Utility.doRemoveFileProxy("/data/data/" + Params.packageName + "/xx-filter/speedm.json");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null &&
                        !TextUtils.isEmpty(list.get(i).getPackageName()) &&
                        isPackageAllowed(list.get(i).getPackageName())) {
                    result.add(list.get(i).getPackageName());
                }
                else {
                    Logger.debug("PluginInstallCenter", "position " + i + " is invalid");
                }
            }
            String[] results = result.toArray(new String[result.size()]);
            Logger.debug("PluginInstallCenter", "package name length " + results.length);
            if (results.length > 0) {
                writeSupportPackages(results, 901);
            }
        }
    }

    private static void writeSupportPackages(String[] packageArray, int pluginId){
        if (packageArray != null) {
            // Rewrites only a config that already exists at app_plugin/<id>/xxp_config_<id>.json,
            // so id 901 gives app_plugin/901/xxp_config_901.json. Its Filter.Bundles array is
            // replaced whole with the given packages. Bad JSON or a missing Filter object throws
            // into the catch before the write, leaving the file as it was.
            File pluginFile = new File("/data/data/" + AppContext.get().getPackageName() + "/app_plugin/" + pluginId + "/xxp_config_" + pluginId + ".json");
            if (pluginFile.exists() && pluginFile.isFile()) {
                String jsonContext = FileUtils2.readString(pluginFile, "utf-8");
                try {
                    JSONObject object = new JSONObject(jsonContext);
                    object.getJSONObject("Filter").remove("Bundles");
                    JSONArray ar = new JSONArray();
                    for (String pl : packageArray) {
                        ar.put(pl);
                    }
                    object.getJSONObject("Filter").put("Bundles", ar);
                    FileUtils2.writeString(object.toString(), pluginFile, "utf-8");
                    // Sends code 2 and then code 1 for the id: the code removePlugin uses,
                    // followed by the one configurePlugin uses for a new plugin.
                    Utility.doUpdateAssistantJSONProxy(2, new int[]{pluginId});
                    Utility.doUpdateAssistantJSONProxy(1, new int[]{pluginId});
                    Logger.debug("PluginInstallCenter", "doWriteSupportPkgForSpeed " + object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A package is allowed when no rule matches it, or when isBitFourClear holds for the matching
     * rule's priority; any other matching rule excludes it.
     */
    private static boolean isPackageAllowed(String pkgName) {
        ConfigRule configRule = CloudConfig.findRule(pkgName);
        // 没有云端规则时默认允许
        if (configRule == null || CloudConfig.isBitFourClear(configRule.priority)) {
            return true;
        }
        return false;
    }

    /**
     * Set only in dialog mode. showLoading makes a new one for each install, and hideLoading
     * clears it after scheduling its dismissal.
     */
    InstallLoadingDialog loadingDialog;
    /**
     * Dialog mode builds a fresh dialog with the caller's context; overlay mode asks
     * DanMuKuViewManager to show view 1612.
     */
    private void showLoading(final Context context){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!overlayMode){
                    loadingDialog = new InstallLoadingDialog(context);
                    loadingDialog.show();
                }
                else {
                    DanMuKuViewManager.showView(1612);
                }
            }
        });
    }

    /**
     * Called from the download thread on every progress tick, and each call posts one runnable. In
     * dialog mode an update is dropped when no dialog exists; in overlay mode total and progress
     * are posted as EventCenter event 1201.
     */
    private void updateProgress(final int total, final int progress){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!overlayMode){
                    if(loadingDialog != null){
                        loadingDialog.setProgress(total, progress);
                    }
                }
                else {
                    com.alnoVo.DanMuKu.Main.EventCenter.getInstance().post(1201, Integer.valueOf(total), Integer.valueOf(progress));
                }
            }
        });
    }

    /**
     * In dialog mode, failure reuses this install's loading dialog, switches it to the failure
     * text and closes it after a second. Overlay mode posts event 1202's failure counterpart,
     * event 1203.
     */
    private void showInstallFailed(final Context context){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!overlayMode){
                    loadingDialog.showFailure(context.getString(R.string.plugin_install_failed));
                }
                else {
                    com.alnoVo.DanMuKu.Main.EventCenter.getInstance().post(1203);
                }
            }
        });
    }

    /**
     * On success, dialog mode shows the first-install guide and lets the loading dialog close
     * after a second; overlay mode posts event 1202.
     */
    final void hideLoading(final Context context){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!overlayMode){
                    DialogUtils.showFirstInstallGuide(context);
                    loadingDialog.scheduleDismiss();
                    loadingDialog = null;
                }
                else {
                    com.alnoVo.DanMuKu.Main.EventCenter.getInstance().post(1202);
                }
            }
        });
    }
}
