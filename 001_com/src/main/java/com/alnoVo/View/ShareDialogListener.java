package com.alnoVo.View;

import com.alnoVo.aidl.UserVideo;

/**
 * Callbacks from ShareVideoDialog (it calls only onShareReady and onVideoDeleted) and from
 * LocalVideosFragment; UserVideoActivity implements them.
 */
public interface ShareDialogListener {
    void onShareReady(UserVideo video);

    void onShareCancelled();

    void onDialogClosed();

    void onVideoStateChanged(String videoPath, int state);

    void onVideoDeleted(String video);

    // From LocalVideosFragment (the same listener is given to the fragment and to the dialog).
    void startUpload(UserVideo video);

    void cancelTask(String videoPath, int state);

    void onVideoListEmpty();

    void onDeleteFinished();
}
