/*
 * Callbacks that AddedScriptAdapter makes for uninstall taps and edit-mode check toggles.
 */
package com.alnoVo.adapter;

import com.alnoVo.Model.ListItem;

public interface AddedScriptListener {
    void onItemClick(ListItem item);

    void onItemCheckChanged(ListItem item, boolean checked);

}
