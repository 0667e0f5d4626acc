/*
 * Subclass of ExListView that calls startLoadMore from onScroll once the last row is visible. It
 * also turns raw click positions into data positions before they reach its own listener, and its
 * stopLoadMore only switches the no-more state off.
 */
package com.garrofen.view.list.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alnoVo.Widget.ExListView.ExListView;

/**
 * The list of the garrofen list pages: an ExListView that also loads the next page when its last
 * row comes into view, clears "no more" with stopLoadMore, and reports clicks by data position.
 */
public class PullListView extends ExListView {

    /** Click on a data row; position counts data rows only (headers excluded). */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Ends a load-more and clears a "no more" or error footer. */
    @Override
    public void stopLoadMore() {
        setNoMoreEnable(false);
    }

    /** Click listener that receives data positions (header rows are not reported). */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Null clears the parent's listener instead of wrapping null, which would throw on the
        // first click.
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come before data rows, so subtracting the header count turns a raw
                // position into a data index.
                int dataPosition = position - getHeaderViewsCount();
                // The count used here includes headers and footers. For example, with 2 headers, 1
                // footer and a count of 13 there are 10 data rows, so raw 12 (the footer) gives 10
                // and is dropped, and raw 1 gives -1 and is dropped.
                if (dataPosition >= 0 && getAdapter() != null
                        && dataPosition < getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    listener.onItemClick(view, dataPosition);
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // reaching the footer loads the next page
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // Fires on every scroll event that reaches the end, e.g. 20 rows with the first at 15
            // and 5 visible. The last clause stops a list that holds only headers and footers from
            // asking for more.
            startLoadMore();
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
