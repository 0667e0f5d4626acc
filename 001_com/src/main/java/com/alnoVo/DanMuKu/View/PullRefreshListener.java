/*
 * Callbacks for a pull-down refresh and for loading more items.
 */
package com.alnoVo.DanMuKu.View;

public interface PullRefreshListener {

	public void onRefresh();

	public void onLoadMore();
}
