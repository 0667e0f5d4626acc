/*
 * Adds drag tracking on top of GPPullCallback and renames its two actions: subclasses implement
 * the onPull methods.
 */
package com.alnoVo.common.widget.list;

import android.view.MotionEvent;

/**
 * A GPPullCallback that also follows the drag: every touch of a pull and the pulled distance.
 */
public abstract class PullCallback implements GPPullCallback {

    /** A touch event of a pull; downX/downY where the drag began, dx/dy how far it moved. */
    public abstract void onPullTouch(MotionEvent event, int downX, int downY, int dx, int dy);

    public abstract void onPullDownRefresh(XXPullView pullView);

    public abstract void onPullUpLoadMore(XXPullView pullView);

    /** The header is pulled down by distance px. */
    public abstract void onPullDownDistance(int distance);

    /** The footer is pulled up by distance px. */
    public abstract void onPullUpDistance(int distance);

    /**
     * Final so the pull-down action always reaches onPullDownRefresh and cannot be bypassed by
     * overriding onRefresh; onLoadMore is routed the same way to onPullUpLoadMore.
     */
    @Override
    public final void onRefresh(XXPullView pullView) {
        onPullDownRefresh(pullView);
    }

    @Override
    public final void onLoadMore(XXPullView pullView) {
        onPullUpLoadMore(pullView);
    }
}
