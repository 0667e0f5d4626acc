/*
 * Callback interface notified when a plugin is added or removed.
 */
package com.alnoVo.Widget;

import com.app.protocol.PluginInfo;

public interface PluginActionListener {
    public void onPluginRemoved(PluginInfo plugin);

    public void onPluginAdded(PluginInfo plugin);
}
