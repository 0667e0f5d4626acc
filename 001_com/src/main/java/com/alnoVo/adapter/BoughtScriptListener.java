/*
 * Callback that BoughtScriptAdapter makes when edit mode toggles an item's pinned flag.
 */
package com.alnoVo.adapter;

import com.alnoVo.Model.ScriptItem;

public interface BoughtScriptListener {
	public void onItemChecked(ScriptItem item, boolean checked);
}
