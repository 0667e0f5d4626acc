/*
 * Turns plugin init outcomes into UI on the looper it is built with, which PluginRunner sets to
 * the main looper, so views and dialogs are touched there even when results arrive from the init
 * thread. Message 3 shows the plugin's view, or a root-failure dialog when the plugin returns
 * none. Messages 4 and 5 show a failure dialog, and message 6 shows the plugin's toast text. Every
 * case first hides the loading view and ends by clearing runner.initializing, so a new run can
 * start.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.plugin.PluginInfo;
import com.garrofen.utils.plugin.PluginManager;
import com.xxnews.R;

class MessageHandler extends Handler {

    final PluginRunner runner;

    MessageHandler(PluginRunner runner,Looper looper) {
        super(looper);
        this.runner=runner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                runner.hideLoading();
                PluginInfo pluginInfo = (PluginInfo) msg.obj;
                // The BlankClickListener lets a tap on empty space inside the plugin view return
                // to view 1000.
                View view = pluginInfo.plugin.getView(xxApplication.appContext,
                        xxApplication.density, new BlankClickListener(this));
                if (view == null) {
                    Resources resources = AppContext.getContext().getResources();
                    DanMuKuViewManager
                            .showDialog2(
                                    AppContext.getContext().getString(
                                            R.string.tips),
                                    resources
                                            .getString(R.string.xx_script_root_failed_dialog_tip),
                                    resources
                                            .getString(R.string.cancel),
                                    AppContext.getContext().getString(
                                            R.string.xx_script_root_failed_dialog_go_to_try),
                                    null,
                                    new RootMethodRetryListener(this), false);
                    Logger.info("PluginRunner", "assistCtrl.getAssistView is null");
                } else {
                    DanMuKuViewManager.showView(1606, view);
                }
                runner.initializing = false;
                break;
            case 4:
            case 5:
                runner.hideLoading();
                Logger.debug("PluginRunner", "msg.what is " + msg.what);
                // For message 4, arg1 is the id InitObserver resolved from the runner's key;
                // message 5 is sent empty, so its arg1 is 0.
                int pid = msg.arg1;
                String tip = "";
                if (msg.what == 5) {
                    tip = "(load fail)";
                }
                // A non-positive id on a rooted device gets the feedback dialog, without the
                // load-fail suffix. Otherwise the root-failure tip plus any suffix is shown with a
                // FAQ button. Example: message 5 on an unrooted device shows the tip followed by
                // "(load fail)".
                if ((pid <= 0) && (Utility.isRoot())) {
                    DanMuKuViewManager.showDialog2(
                            AppContext.getContext().getString(R.string.tips),
                            AppContext.getContext().getResources()
                                    .getString(R.string.xx_script_gamepid_failed_dialog_tip),
                            AppContext.getContext().getResources()
                                    .getString(R.string.cancel),
                            AppContext.getContext().getString(
                                    R.string.feedback), null,
                            new FeedbackClickListener(this), false);
                } else {
                    DanMuKuViewManager.showDialog2(
                            AppContext.getContext().getString(R.string.tips),
                            AppContext.getContext().getResources()
                                    .getString(R.string.xx_script_root_failed_dialog_tip)
                                    + tip,
                            AppContext.getContext().getResources()
                                    .getString(R.string.cancel),
                            AppContext.getContext().getString(
                                    R.string.xx_script_root_failed_dialog_go_to_try),
                            null, new RootMethodClickListener(this), false);
                }
                runner.initializing = false;
                break;
            case 6:
                runner.hideLoading();
                // The plugin is looked up again by runner.pluginId, because message 6 carries no
                // data.
                String toast = PluginManager.getInstance().getPluginInfo(runner.pluginId).plugin.getToastStr();
                ToastUtils.show(xxApplication.appContext, toast,true);
                runner.initializing = false;
                break;
        }
    }

}
