/*
 * Receives script install outcomes: success, failure and uninstall, each with its script item.
 */
package com.alnoVo.download;

import com.alnoVo.Model.ScriptItem;

public interface ScriptInstallCallback {
    void onInstalled(ScriptItem item);
    void onInstallFailed(ScriptItem item);
    void onUninstalled(ScriptItem item);
}
