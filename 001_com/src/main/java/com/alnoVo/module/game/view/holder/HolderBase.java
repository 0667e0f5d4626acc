/*
 * Bare RecyclerView holder that just wraps a row view and binds nothing.
 */
package com.alnoVo.module.game.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HolderBase extends RecyclerView.ViewHolder {

    public HolderBase(View view) {
        super(view);
    }
}
