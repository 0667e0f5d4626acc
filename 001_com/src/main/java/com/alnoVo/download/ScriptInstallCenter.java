/*
 * Saves user-added scripts to a local store and removes them along with their files, showing the
 * dialogs and posting the events for each step. installScript checks login and screen resolution,
 * then saveScript adds or updates the record. uninstallScript asks the user to confirm before
 * removeScript deletes the record and the script path. Nothing is downloaded here and all work
 * runs on the caller's thread, so the callbacks fire on that thread too.
 */
package com.alnoVo.download;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.app.protocol.ResolutionInfo;
import com.app.protocol.ScriptInfo;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.module.script.event.ScriptTaskEvent;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;
import com.fenbevik.main.ScriptRunner;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScriptInstallCenter {

    private UserAddedScriptDao scriptStore;
    private Handler mainHandler;
    private static ScriptInstallCenter instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ScriptInstallCenter getInstance(){
        if(instance == null){
            instance = new ScriptInstallCenter();
        }
        return instance;
    }

    private ScriptInstallCenter(){
        scriptStore = new UserAddedScriptDao(AppContext.get());
        mainHandler = new Handler(AppContext.get().getMainLooper());
    }

    /**
     * 安装脚本
     */
    public void installScript(final Context context, final ScriptItem item, final ScriptInstallCallback callback){
        // A null context or item reports failure through the callback, passing the item even when
        // it is null. A missing login or null script info returns without any callback.
        if(context == null || item == null){
            if(callback != null){
                callback.onInstallFailed(item);
            }
            return;
        }

        // 判断登录
        if (!LoginDataUtility.isLoginValid()) {
            DialogUtils.showLoginPrompt(context, context.getString(R.string.script_add_need_login_tips));
            return;
        }

        final ScriptInfo info = item.getInfo();
        if(info == null) return;

        // A resolution mismatch does not block the install. The dialog's continue button runs the
        // same save path as the supported branch below.
        if(!isResolutionSupported(context, info.getResolutionList())){
            DialogUtils.createTwoButtonDialog(context,
                    context.getString(R.string.tips),
                    context.getString(R.string.dialog_install_script_ratio_error_content),
                    context.getString(R.string.keep_on),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if(saveScript(item)){
                                DialogUtils.showFirstInstallGuide(context);
                                if(callback != null){
                                    callback.onInstalled(item);
                                }

                                // 添加脚本事件
                                EventBus.getDefault().post(new ScriptTaskEvent().setType(3).setScriptId(info.getId()));
                            }
                            else{
                                new InstallLoadingDialog(context).showFailure(context.getString(R.string.script_install_failed));
                                if(callback != null){
                                    callback.onInstallFailed(item);
                                }
                            }
                        }
                    }, context.getString(R.string.cancel), null);
        }
        else{
            // Success shows the first-install guide, calls back and posts a ScriptTaskEvent of
            // type 3. A failed save shows a self-closing failure dialog and calls back with
            // failure.
            if(saveScript(item)){
                DialogUtils.showFirstInstallGuide(context);
                if(callback != null){
                    callback.onInstalled(item);
                }
                // 添加脚本事件
                EventBus.getDefault().post(new ScriptTaskEvent().setType(3).setScriptId(info.getId()));
            }
            else{
                new InstallLoadingDialog(context).showFailure(context.getString(R.string.script_install_failed));
                if(callback != null){
                    callback.onInstallFailed(item);
                }
            }
        }
    }

    /**
     * 卸载脚本
     */
    public void uninstallScript(final Context context, final ScriptItem item, final ScriptInstallCallback callback){
        // Returns silently on any null, without calling the callback. Removal happens only when
        // the dialog's OK listener runs, and it ends with a ScriptTaskEvent of type 5.
        if(context == null || item == null || item.getInfo() == null) {
            return;
        }

        DialogUtils.showCancelableDialog(context, context.getString(R.string.tips), context.getString(R.string.dialog_delete_script_content), context.getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 移除脚本
                        removeScript(item);
                        // 提示用户
                        ToastUtils.show(context, context.getResources().getString(R.string.unload_success));
                        // 回调移除完成事件
                        if(callback != null){
                            callback.onUninstalled(item);
                        }
                        // 添加脚本事件
                        EventBus.getDefault().post(new ScriptTaskEvent().setScriptId(item.getInfo().getId()).setType(5));
                    }
                }, null);
    }

    /**
     * Matches either orientation: a 1080x1920 screen accepts an entry of 1080x1920 or 1920x1080. A
     * null context or list, or an empty list, gives false, which makes installScript show the
     * warning dialog.
     */
    public static synchronized boolean isResolutionSupported(Context context, List<ResolutionInfo> resInfoList){
        if(context == null || resInfoList == null) return false;
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        Iterator<ResolutionInfo> i = resInfoList.iterator();
        while (i.hasNext()) {
            ResolutionInfo resInfo = i.next();
            if ((resInfo.getWidth() == width && resInfo.getHeight() == height)
                    || (resInfo.getWidth() == height && resInfo.getHeight() == width)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存脚本
     */
    final boolean saveScript(ScriptItem item){
        // A script whose id is not yet stored is added as a new ScriptItem built from its info
        // alone. Otherwise the passed item updates the existing record. The result is the store's
        // own success flag.
        ScriptInfo info = item.getInfo();
        if(info == null) return false;

        if(!scriptStore.existsBySid(info.getId())){
            return scriptStore.add(new ScriptItem(info));
        }
        return scriptStore.update(item);
    }

    /**
     * Removes the store record, then deletes the script path given by ScriptRunner for the id; it
     * returns true every time it reaches the end.
     */
    final boolean removeScript(ScriptItem item){
        scriptStore.remove(item.getInfo());
        // 删除脚本文件
        FileUtils2.deletePath(ScriptRunner.getScriptPath(item.getInfo().getId()));
        return true;
    }
}
