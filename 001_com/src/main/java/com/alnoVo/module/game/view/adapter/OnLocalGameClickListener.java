/*
 * Callback for the add button of a local game row, passing the item and its list index.
 */
package com.alnoVo.module.game.view.adapter;

import com.alnoVo.Model.AppInfo;

public interface OnLocalGameClickListener {
    void onGameClick(AppInfo item, int index);
}
