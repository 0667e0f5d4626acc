/*
 * Per-video job run on the fragment's pool after a load. It may reset the stored state, builds a
 * 200×152 thumbnail from the file, attaches it to the video and posts code 2 so the list redraws.
 */
package com.alnoVo.View.localvideo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.screenrecord.BitmapUtils;

class ThumbnailTask implements Runnable {
    final UserVideo video;
    final LoadVideosTask owner;

    ThumbnailTask(LoadVideosTask owner, UserVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void run() {
        // States 8, 7 and 5 are written by shareFailed, shareSuccess and uploadFailed; only the
        // DAO copy is reset to 0 here.
        if (video.getUploadState() == 8 || video.getUploadState() == 7 || video.getUploadState() == 5) {
            owner.fragment.videoDb.updateShareState(owner.fragment.context, video.getPath(), 0);
        }
        Bitmap bitmap = BitmapUtils.getVideoThumbnail(video.getPath(), 200, 152);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        video.setThumbnail(drawable);
        owner.handler.sendEmptyMessage(2);
    }
}
