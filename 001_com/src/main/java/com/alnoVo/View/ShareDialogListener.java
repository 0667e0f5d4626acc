package com.alnoVo.View;

import com.alnoVo.aidl.UserVideo;

/**
 * Callbacks from ShareVideoDialog; it calls only onShareReady and onVideoDeleted.
 */
public interface ShareDialogListener {
    void onShareReady(UserVideo video);

    void onShareCancelled();

    void onDialogClosed();

    void onVideoStateChanged(String videoPath, int state);

    void onVideoDeleted(String video);
}
