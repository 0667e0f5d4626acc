/*
 * Wraps one ScriptItem; setInfo returns this, so it can be chained.
 */
package com.alnoVo.common.widget;

import com.app.protocol.ScriptItem;

public class PluginItem {
    ScriptItem info;

    public ScriptItem getInfo() {
        return info;
    }

    public PluginItem setInfo(ScriptItem info) {
        this.info = info;
        return this;
    }
}
