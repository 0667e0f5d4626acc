/*
 * Background job started by loadVideos. It reads every stored video, indexes each by path in
 * videoMap for findVideo, posts code 1 or 0 to its handler, then queues one ThumbnailTask per
 * video on the fragment's pool.
 */
package com.alnoVo.View.localvideo;

import android.os.Handler;

import com.alnoVo.aidl.UserVideo;

import java.util.List;

class LoadVideosTask implements Runnable {
    final LocalVideosFragment fragment;
    Handler handler;

    LoadVideosTask(LocalVideosFragment fragment) {
        this.fragment = fragment;
        // The handler is built on the thread that constructs the task, not inside run.
        handler = new LoadResultHandler(this);
    }

    @Override
    public void run() {
        fragment.videoList = fragment.videoDb.getAll(fragment.getActivity());
        if (fragment.videoList == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        // Entries are cast to UserVideo, so any other element type ends the loop with a
        // ClassCastException.
        for (UserVideo video : (List<UserVideo>)fragment.videoList) {
            fragment.videoMap.put(video.getPath(), video);
        }
        // An empty non-null list also yields code 1.
        handler.sendEmptyMessage(
                fragment.videoList == null || fragment.videoList.isEmpty() ? 1 : 0);
        for (UserVideo video : (List<UserVideo>)fragment.videoList) {
            fragment.executor.execute(new ThumbnailTask(this, video));
        }

    }
}
