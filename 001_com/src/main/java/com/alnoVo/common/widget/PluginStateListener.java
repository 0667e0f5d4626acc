/*
 * XXPluginButton calls secondary when installed and primary otherwise.
 */
package com.alnoVo.common.widget;

public interface PluginStateListener {
    void onPrimaryAction();
    void onSecondaryAction();
}
