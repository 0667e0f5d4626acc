/*
 * Implemented by whoever owns the pull view; each method gets the view so it can finish the state
 * it entered.
 */
package com.alnoVo.common.widget.list;

/**
 * Gestures of an XXPullView: pulled down far enough to refresh, or pulled up at the end of the
 * list to load the next page. The view stays in its refreshing / loading state until the caller
 * calls finishRefresh / finishLoadMore.
 */
public interface GPPullCallback {

    void onRefresh(XXPullView pullView);

    void onLoadMore(XXPullView pullView);
}
