/*
 * Interprets the Qiniu completion result for one video and decides how its task ends. A successful
 * upload or a duplicate reported by the server leads to publishVideo; a cancellation ends the task
 * without any failure state; anything else, including a thrown exception, goes through failTask,
 * which records state 5 and advances the queue.
 */
package com.alnoVo.download;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.log.Logger;

import org.json.JSONObject;

class UploadCallback implements UpCompletionHandler {
    final Uploader uploader;
    final UserVideo video;
    final String md5;

    UploadCallback(Uploader uploader, UserVideo video, String md5) {
        this.uploader = uploader;
        this.video = video;
        this.md5 = md5;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Logger.debug(Uploader.TAG, "key:" + key + " ResponseInfo:" + info + " JSONObject:" + response + " fid:" + video.getFid());
        try {
            // getBoolean throws a JSONException when the response has no success key; the catch
            // below then treats the upload as failed.
            if (response != null && response.getBoolean("success")) {
                // 上传成功
                Logger.debug(Uploader.TAG, "上传成功");
                // md5 holds the URL startUpload passed in, so the post refers to that URL, not to
                // a file hash.
                uploader.publishVideo(video, md5);
            } else if (info != null && info.error != null && info.error.equals("file exists")) {
                // 文件已存在
                Logger.debug(Uploader.TAG, "视频已存在");
                uploader.publishVideo(video, md5);
            } else if (info != null && (info.isCancelled() || info.error != null && info.error.startsWith("cancelled"))){
                // 用户取消 (the SDK stops a paused upload mid-body with status Cancelled and no error text)
                Logger.debug(Uploader.TAG, "用户取消");
                // No state is reported here, so whatever state was recorded when the task was
                // cancelled stays; finishTask only frees the slot.
                uploader.finishTask(video);
            } else {
                // 上传失败
                Logger.debug(Uploader.TAG, "上传失败");
                uploader.failTask(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(Uploader.TAG, "七牛上传异常:" + e.toString());
            uploader.failTask(video);
        }
    }
}
