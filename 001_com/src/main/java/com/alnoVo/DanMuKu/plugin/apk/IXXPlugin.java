/*
 * The contract between the overlay and a loaded plugin. init must come first, and its InitResult
 * decides whether getView or getToastStr is used next.
 */
package com.alnoVo.DanMuKu.plugin.apk;

import android.content.Context;
import android.view.View;

/**
 * Entry point of an assist plugin loaded from its apk (PluginManager): init first, then the view
 * it shows in the overlay, or a toast text when it has no view.
 */
public interface IXXPlugin {

    /**
     * Initialises the plugin for the running game; the result comes back through observer,
     * possibly on another thread.
     */
    void init(int pluginId, int activityId, String key, XXPluginInitObsv observer);

    /**
     * The plugin's overlay view, or null when it cannot be shown.
     */
    View getView(Context context, float density, IXXClickBlankListener listener);

    /**
     * The text shown instead of a view; it is read when init reports InitSuccShowToast.
     */
    String getToastStr();
}
