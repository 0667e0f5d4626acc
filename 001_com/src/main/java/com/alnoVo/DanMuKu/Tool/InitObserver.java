/*
 * Receives a plugin's init result and forwards it as a message to the runner's handler. Success
 * with a view becomes message 3 carrying the plugin info. Failure becomes message 4 with pluginId
 * in arg1. Success with a toast becomes message 6.
 */
package com.alnoVo.DanMuKu.Tool;

import com.alnoVo.DanMuKu.plugin.apk.XXPluginInitObsv;
import com.garrofen.utils.log.Logger;

class InitObserver implements XXPluginInitObsv {

    final InitTask task;
    final int pluginId;

    InitObserver(InitTask task,int pluginId) {
        this.task = task;
        this.pluginId = pluginId;
    }

    @Override
    public void onInitFinish(XXPluginInitObsv.InitResult initResult) {
        Logger.info("PluginRunner", "initResult" + initResult);
        if (initResult != null) {
            switch (initResult) {
                case InitSuccShowView:
                    Logger.info("PluginRunner", "InitSuccShowView");
                    task.runner.handler.obtainMessage(3, task.pluginInfo).sendToTarget();
                    break;
                case InitFail:
                    task.runner.handler.sendMessage(task.runner.handler.obtainMessage(4, pluginId, 0, null));
                    break;
                case InitSuccShowToast:
                    task.runner.handler.sendEmptyMessage(6);
                    break;
                // Other results send no message, so the busy flag is cleared here instead of by
                // the handler.
                default:
                    task.runner.initializing = false;
                    break;
            }
        }
    }
}
