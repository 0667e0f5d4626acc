/*
 * Default methods let an implementation supply only holder creation and page requests, with every
 * optional feature switched off.
 */
package com.alnoVo.common.widget.list;

import android.view.ViewGroup;

import com.alnoVo.net.request.DataCallback;

/**
 * What an XXListBaseView asks of its list: row holders and pages. Refresh and load-more are off
 * unless enabled; hasHeader / hasFooter make the first / last item a row of its own view type.
 */
public interface GPListBaseInter {

    /**
     * Values getItemViewType returns and createHolder receives; header and footer types only
     * appear when their has-method is true.
     */
    int VIEW_TYPE_ITEM = 0;
    int VIEW_TYPE_HEADER = 1;
    int VIEW_TYPE_FOOTER = 2;

    BaseListHolder createHolder(ViewGroup parent, int viewType);

    /**
     * Requests page pageIndex (0 is the first). The callback must get a List of items in
     * result.data. Returns false when the request could not be sent.
     */
    boolean requestData(int pageIndex, DataCallback callback);

    /**
     * Read once, when XXListBaseView builds its views.
     */
    default boolean isLoadMoreEnabled() {
        return false;
    }

    default boolean isRefreshEnabled() {
        return false;
    }

    default boolean hasHeader() {
        return false;
    }

    default boolean hasFooter() {
        return false;
    }
}
