/*
 * Confirm button of the mobile-data prompt from onContinue. It marks this video as allowed to
 * upload without Wi-Fi, so later clicks skip the prompt, then starts the upload.
 */
package com.alnoVo.View.localvideo;

import android.view.View;

import com.alnoVo.aidl.UserVideo;

class ContinueUploadListener implements View.OnClickListener {
    final VideoItemListener owner;
    final UserVideo video;

    ContinueUploadListener(VideoItemListener owner, UserVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        video.setMobileUploadAllowed(true);
        owner.fragment.queueDownload(video);
    }
}
