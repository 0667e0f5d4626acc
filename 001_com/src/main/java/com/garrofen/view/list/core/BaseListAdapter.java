/*
 * Abstract adapter whose subclasses store the rows; refresh is the only redraw path, and clear
 * uses both setData and refresh.
 */
package com.garrofen.view.list.core;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a paged list: the first page replaces the rows (setData), later pages are appended
 * (addData). Neither redraws; the list calls refresh after each page.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract void setData(List list, Object... extras);

    public abstract void addData(List list, Object... extras);

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Drops every row and redraws. */
    public void clear() {
        // An empty list passed to setData drops the rows; refresh must follow because setData
        // never notifies the list.
        setData(new ArrayList());
        refresh();
    }
}
