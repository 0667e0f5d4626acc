/*
 * Handles the result of the post request sent by publishVideo, turning it into a final share state
 * and then calling finishTask in every branch so the next waiting video can start. The md5 field
 * holds the third argument publishVideo passes, which is the video URL.
 */
package com.alnoVo.download;

import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

class PublishCallback implements ResultCallback {

    final Uploader uploader;
    final UserVideo video;
    final String md5;

    PublishCallback(Uploader uploader, UserVideo video, String md5) {
        this.uploader = uploader;
        this.video = video;
        this.md5 = md5;
    }

    @Override
    public void onSuccess(int i, Object object) {
        Logger.debug(Uploader.TAG, "发帖 onSuccess：" + i);
        // State 7 is the only state that also stores this URL on the video's row.
        uploader.callbackState(video, 7, md5);
        uploader.finishTask(video);
    }

    @Override
    public void onNetError() {
        Logger.debug(Uploader.TAG, "发帖 onNetException");
        uploader.callbackState(video, 8, "");
        uploader.finishTask(video);
    }

    @Override
    public void onFailure(int statusCode, Object object) {
        Logger.debug(Uploader.TAG, "发帖 失败");
        // Status 1002 skips reporting state 8 and goes through notifyShareDone, which stores state
        // 8 itself and asks the client for the share URL.
        if (statusCode == 1002) {
            uploader.notifyShareDone(video);
            uploader.finishTask(video);
        } else {
            uploader.callbackState(video, 8, ""); // 分享失败
            uploader.finishTask(video);
        }
    }
}
