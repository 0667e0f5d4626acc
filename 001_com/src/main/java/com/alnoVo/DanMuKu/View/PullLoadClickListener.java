/*
 * Each tap on the view it is set on calls startLoadMore on the list it was built with.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

/**
 * Tapping the footer of a DanmuHistoryListView loads more.
 */
class PullLoadClickListener implements View.OnClickListener {

	private final DanmuHistoryListView listView;

	PullLoadClickListener(DanmuHistoryListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
