package com.veltevio.sdk.group.widget;

/**
 * Callbacks for refreshing the list and loading more items.
 */
public interface RefreshCallback {
    void onRefresh();
    void onLoadMore();
}
