package com.alnoVo.common.widget;

import com.app.protocol.PluginEntry;

/**
 * setInfo returns this for chaining. XXPluginButton reads info without a null check.
 */
public class PluginItem {
    PluginEntry info;

    public PluginEntry getInfo() {
        return info;
    }

    public PluginItem setInfo(PluginEntry info) {
        this.info = info;
        return this;
    }
}
