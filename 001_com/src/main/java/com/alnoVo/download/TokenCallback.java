/*
 * Receives the server's answer to the token request made by requestToken and picks the next step:
 * post directly when the server already has the file, otherwise hand the token and URL to
 * startUpload. Network errors and most failures end the task through failTask, which records state
 * 5.
 */
package com.alnoVo.download;

import com.app.protocol.UploadTokenResponse;
import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

class TokenCallback implements ResultCallback {

    final Uploader uploader;
    final UserVideo video;
    final String md5;

    TokenCallback(Uploader uploader, UserVideo video, String md5){
        this.uploader = uploader;
        this.video = video;
        this.md5 = md5;
    }

    @Override
    public void onSuccess(int statusCode, Object object) {
        UploadTokenResponse response = (UploadTokenResponse) object;
        Logger.debug(Uploader.TAG, "qiniu 上传完成后的分享地址" + response.getVideoUrl());
        // A value of 1 skips the Qiniu upload entirely, so no progress or pause callbacks are
        // created for this video.
        if (response.getFileExists() == 1) {
            // 该文件已存在，直接发帖
            Logger.debug(Uploader.TAG, "视频已经存在 开始发帖 ：" + response.getVideoUrl());
            uploader.publishVideo(video, response.getVideoUrl());
        } else {
            // 该文件未存在
            Logger.debug(Uploader.TAG, video == null ? "video is null " : "视频不存在，视频的本地路劲是 " + video.getVideoPath());
            Logger.debug(Uploader.TAG, video == null ? "video is null " : "视频不存在，视频md5 " + md5);
            // The returned URL travels with the upload and is the one posted once it completes;
            // md5 is only logged here.
            uploader.startUpload(video, response.getToken(), response.getVideoUrl());
        }
    }

    @Override
    public void onNetError() {
        Logger.debug(Uploader.TAG, "getToken onNetException");
        uploader.failTask(video);
    }

    @Override
    public void onFailure(int errorCode, Object object) {
        Logger.debug(Uploader.TAG, "getToken onFailure" + errorCode);
        // Status 1002 ends the task as done rather than failed: notifyShareDone stores state 8 and
        // finishTask advances the queue.
        if (errorCode == 1002) {
            uploader.notifyShareDone(video);
            uploader.finishTask(video);
        } else {
            uploader.failTask(video);
        }
    }
}
