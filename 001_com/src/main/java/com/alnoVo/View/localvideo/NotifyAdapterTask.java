/*
 * Runnable posted by notifyAdapter to the UI thread to redraw all rows; it relies on adapter being
 * set.
 */
package com.alnoVo.View.localvideo;

class NotifyAdapterTask implements Runnable {

    final LocalVideosFragment fragment;

    NotifyAdapterTask(LocalVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
