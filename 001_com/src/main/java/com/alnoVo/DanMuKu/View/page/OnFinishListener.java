/*
 * Callback that the page-switch methods call after the old view is removed.
 */
package com.alnoVo.DanMuKu.View.page;

public interface OnFinishListener {

    /**
     * 当切换Page完成时回调
     */
    public void onFinished();
}
