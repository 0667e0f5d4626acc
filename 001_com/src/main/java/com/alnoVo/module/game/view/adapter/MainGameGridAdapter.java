/*
 * Subclass of MainGameAdapter that adds no behavior and passes the context and RecyclerView
 * through.
 */
package com.alnoVo.module.game.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class MainGameGridAdapter extends MainGameAdapter {
    public MainGameGridAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }
}
