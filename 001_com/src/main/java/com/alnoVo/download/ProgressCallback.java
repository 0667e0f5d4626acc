/*
 * Handles Qiniu progress for one video: stores the fraction for its path in the local video table,
 * then forwards it through callbackProgress, which reports only while upload state is 0.
 */
package com.alnoVo.download;

import com.qiniu.android.storage.UpProgressHandler;
import com.alnoVo.aidl.UserVideo;

class ProgressCallback implements UpProgressHandler {

    final Uploader uploader;
    final UserVideo video;

    ProgressCallback(Uploader uploader, UserVideo video) {
        this.uploader = uploader;
        this.video = video;
    }

    @Override
    public void progress(String key, double percent) {
        uploader.uploadStore.updateShareProcess(uploader.context, video.getVideoPath(), percent);
        uploader.callbackProgress(video, percent);
    }
}
