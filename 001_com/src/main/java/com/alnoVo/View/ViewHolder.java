/*
 * Holds one add-game row's icon, name and two buttons, so GameListAdapter.getView can skip
 * findViewById when it reuses a row.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    ImageView icon;
    TextView name;
    View launchButton, addButton;

    final GameListAdapter adapter;


    ViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }


}
