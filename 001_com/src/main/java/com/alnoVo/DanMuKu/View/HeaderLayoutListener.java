/*
 * Fires on each global layout until it runs once, copying the header content's height into the
 * list's pullThreshold.
 */
package com.alnoVo.DanMuKu.View;

import android.view.ViewTreeObserver;

/**
 * Reads the pull threshold of a DanmuHistoryListView from its header content once it is laid
 * out, then stops listening.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final DanmuHistoryListView listView;

	HeaderLayoutListener(DanmuHistoryListView listView) {
		this.listView = listView;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		if (listView.mHeaderContent != null) {
			listView.pullThreshold = listView.mHeaderContent.getHeight();
			// Removed from both observers, since it may be registered on either.
			listView.mHeaderContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
