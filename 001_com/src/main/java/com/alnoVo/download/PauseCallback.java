/*
 * Cancellation signal that the Qiniu upload polls; it answers true once the video's upload state
 * is 1, the value cancelVideo sets when a video is cancelled or paused.
 */
package com.alnoVo.download;

import com.qiniu.android.storage.UpCancellationSignal;
import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.log.Logger;

class PauseCallback implements UpCancellationSignal {

    final Uploader uploader;
    final UserVideo video;

    PauseCallback(Uploader uploader, UserVideo video) {
        this.uploader = uploader;
        this.video = video;
    }

    @Override
    public boolean isCancelled() {
        Logger.debug(Uploader.TAG, "七牛上传是否暂停:" + video.getUploadState());
        return video.getUploadState() == 1;
    }
}
