/*
 * A single callback carrying the event kind and a varargs list that may be empty.
 */
package com.alnoVo.download;

/**
 * Told by PluginInstallCenter when a plugin (assist tool) is installed or removed. params holds the
 * changed PluginInfo when there is one; it is empty after a general refresh.
 */
public interface PluginChangeListener {

    void onPluginChanged(PluginEvent event, Object... params);
}
