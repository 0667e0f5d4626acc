/*
 * Callback the quick-launch holder uses to report a delete-button tap on a slot.
 */
package com.alnoVo.module.game.view.adapter;

import com.alnoVo.Model.UserGame;

public interface QuickLaunchListener {
    void onQuickLaunchClick(UserGame item);
}
