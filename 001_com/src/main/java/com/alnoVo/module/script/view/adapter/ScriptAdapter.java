/*
 * Adapter for the script list that reuses MainGameAdapter unchanged, passing through the context
 * and recycler view.
 */
package com.alnoVo.module.script.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alnoVo.module.game.view.adapter.MainGameAdapter;

public class ScriptAdapter extends MainGameAdapter {


    public ScriptAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }
}
