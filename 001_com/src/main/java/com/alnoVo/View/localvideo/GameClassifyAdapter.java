/*
 * An adapter whose count is always 0, so the list draws no rows and only its headers and footers
 * show. getItem is always null, and getView, which ListView does not call while the count is 0,
 * returns the recycled view or an empty View.
 */
package com.alnoVo.View.localvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The list adapter under GameClassifyFragment's headers (personal list, category grid, feature
 * table): the page's content is all in the headers, so it has no rows of its own.
 */
class GameClassifyAdapter extends BaseAdapter {
    private final Context context;

    GameClassifyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }
}
