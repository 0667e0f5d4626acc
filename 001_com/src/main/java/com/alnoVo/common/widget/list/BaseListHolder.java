/*
 * Receives all row data through one varargs call, so each subclass must cast the arguments in the
 * order BaseListAdapter passes them.
 */
package com.alnoVo.common.widget.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of an XXListBaseView. BaseListAdapter binds a row with bindData(item, Boolean not
 * the last row, Integer position, Integer view type).
 */
public abstract class BaseListHolder extends RecyclerView.ViewHolder {

    public BaseListHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Object... args);
}
