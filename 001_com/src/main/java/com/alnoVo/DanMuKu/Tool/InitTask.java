/*
 * Runnable that PluginRunner.initPlugin starts on a new thread to call the plugin's init unless
 * one is already pending. It resolves the plugin id from the runner's key and gives that id to
 * both init and the InitObserver that reports the result.
 */
package com.alnoVo.DanMuKu.Tool;

import com.garrofen.utils.plugin.PluginInfo;
import com.garrofen.utils.plugin.PluginManager;

class InitTask implements Runnable {

    final PluginInfo pluginInfo;
    final PluginRunner runner;

    InitTask(PluginRunner runner, PluginInfo pluginInfo) {
        this.runner=runner;
        this.pluginInfo = pluginInfo;
    }

    @Override
    public void run() {
        int activityId = PluginManager.getInstance().getPluginIdByKey(runner.pluginKey);
        // The flag blocks a second init while one is pending; MessageHandler or InitObserver
        // clears it after the result.
        if (!runner.initializing) {
            runner.initializing = true;
            pluginInfo.plugin.init(runner.pluginId, activityId, runner.pluginKey, new InitObserver(this, activityId));
        }
    }

}
