/*
 * Receives plugin install outcomes: download progress as total and current, success, failure and
 * uninstall.
 */
package com.alnoVo.download;

import com.app.protocol.PluginInfo;

public interface InstallCallback {
    void onInstalled(PluginInfo plugin);
    void onProgress(PluginInfo plugin, int total, int current);
    void onInstallFailed(PluginInfo plugin);
    void onUninstalled(PluginInfo plugin);
}
