/*
 * Applies LoadVideosTask and ThumbnailTask results to the fragment's views. It is built with the
 * no-argument Handler constructor inside LoadVideosTask's constructor, which runs from onResume on
 * the main thread, so these view updates run on the main thread too.
 */
package com.alnoVo.View.localvideo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xxnews.R;

class LoadResultHandler extends Handler {
    final LoadVideosTask owner;

    LoadResultHandler(LoadVideosTask owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 fills the adapter, code 1 shows the empty state and tells the listener, code 2
        // redraws rows once a thumbnail is attached.
        switch (msg.what) {
            case 0:
                // have video
                owner.fragment.emptyWidget.showContent();
                owner.fragment.adapter.setData(owner.fragment.videoList);
                break;
            case 1:
                // no video
                owner.fragment.listView.setVisibility(View.GONE);
                owner.fragment.emptyWidget.showEmpty(R.string.local_video_empty);
                if (owner.fragment.listener != null) {
                    owner.fragment.listener.onVideoListEmpty();
                }
                break;
            case 2:
                // Sent once per ThumbnailTask, so several redraws can follow a single load.
                if (owner.fragment.adapter != null) {
                    owner.fragment.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
