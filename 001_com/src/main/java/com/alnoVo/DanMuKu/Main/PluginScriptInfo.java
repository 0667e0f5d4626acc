/*
 * Holds a fixed snapshot of plugin ids. The constructor copies the given list into an unmodifiable
 * one, so later changes to the caller's list do not show here, and both getters always work on a
 * non-null list.
 */
package com.alnoVo.DanMuKu.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plugin scripts (assist plugins) a game offers: their plugin ids, from the game's record.
 */
public class PluginScriptInfo {

    private final List<Integer> pluginScriptIds;

    public PluginScriptInfo(List<Integer> pluginScriptIds) {
        // A null list becomes an empty one, so getPluginScriptCount() returns 0 instead of
        // failing.
        this.pluginScriptIds = pluginScriptIds == null
                ? Collections.<Integer>emptyList()
                : Collections.unmodifiableList(new ArrayList<Integer>(pluginScriptIds));
    }

    public List<Integer> getPluginScriptIds() {
        return pluginScriptIds;
    }

    public int getPluginScriptCount() {
        return pluginScriptIds.size();
    }
}
