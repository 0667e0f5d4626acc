package com.alnoVo.adapter;

import android.view.View;

import com.alnoVo.Model.ScriptItem;

/** Events of a row of the local script list (LocalScriptAdapter). */
public interface LocalScriptItemListener {
    /** A row's check box changed in selection mode. */
    void onCheckedChanged(ScriptItem item, boolean checked);

    /** The row's delete button was pressed. */
    void onDeleteClick(ScriptItem item);

    /** The row itself was tapped outside selection mode. */
    void onItemClick(ScriptItem item, View view);
}
