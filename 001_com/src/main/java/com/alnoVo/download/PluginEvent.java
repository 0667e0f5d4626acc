/*
 * The two plugin events passed to PluginChangeListener.
 */
package com.alnoVo.download;

/**
 * What happened to a plugin.
 */
public enum PluginEvent {
    IT_INSTALL,
    IT_UNINSTALL
}
