/*
 * Single background worker that moves each video from startingQueue into the active list and
 * starts it, looping for as long as startingQueue is non-null.
 */
package com.alnoVo.download;

import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.log.Logger;

class UploadThread extends Thread {

    final Uploader uploader;

    UploadThread(Uploader uploader) {
        super();
        this.uploader = uploader;
    }

    @Override
    public void run() {
        super.run();
        while (uploader.startingQueue != null) {
            // take runs only after isEmpty reports an entry, so it returns without waiting;
            // otherwise the loop keeps polling.
            if (!uploader.startingQueue.isEmpty()) {
                try {
                    UserVideo userVideo = (UserVideo) uploader.startingQueue.take();
                    // Adding to sharingVideos before starting keeps hasFreeSlot counting the video
                    // while its token, upload and post run.
                    uploader.sharingVideos.add(userVideo);
                    uploader.startNextTask(userVideo);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.debug(Uploader.TAG, "UploadThread 任务开启失败" + e.toString());
                }
            }
        }
    }
}
