/*
 * Confirm button of the mobile-data prompt from onReupload. Allowing mobile upload on this video
 * makes later clicks skip the prompt, then the upload starts.
 */
package com.alnoVo.View.localvideo;

import android.view.View;

import com.alnoVo.aidl.UserVideo;

class UploadConfirmListener implements View.OnClickListener {
    final VideoItemListener owner;
    final UserVideo video;

    UploadConfirmListener(VideoItemListener owner, UserVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        video.setMobileUploadAllowed(true);
        owner.fragment.queueDownload(video);
    }
}
