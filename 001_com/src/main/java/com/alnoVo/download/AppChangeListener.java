/*
 * Callback with the kind of change and the affected package name.
 */
package com.alnoVo.download;

/**
 * Told by InstallReceiver when a package is installed or removed.
 */
public interface AppChangeListener {

    void onAppChanged(AppChangeType type, String packageName);
}
