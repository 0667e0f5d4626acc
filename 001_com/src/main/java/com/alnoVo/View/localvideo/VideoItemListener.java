/*
 * Turns row actions from LocalVideoAdapter into fragment calls. Every action except
 * onCheckedChange first checks that the file still exists and, if not, removes the row through
 * deleteVideo and stops. Upload actions then need a valid login and a network, and without Wi-Fi
 * they ask once per video before starting through queueDownload. Play opens the full-screen player
 * and sets skipResume; check changes keep selectedVideos and the count text current.
 */
package com.alnoVo.View.localvideo;

import android.content.Intent;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.FullScreentVideoActivity;
import com.alnoVo.View.ShareVideoDialog;
import com.alnoVo.adapter.LocalVideoListener;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.module.common.utils.DataReporter;
import com.garrofen.utils.NetworkUtils;
import com.xxnews.R;

import java.util.ArrayList;

class VideoItemListener implements LocalVideoListener {
    final LocalVideosFragment fragment;

    VideoItemListener(LocalVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(UserVideo video) { // share click
        DataReporter.getInstance().reportEvent("XXDREID_App_MyVideos_Local_Click_Share");
        // A missing file is handled before login, so a deleted file never brings up the login
        // prompt.
        if (!fragment.fileExists(video.getPath())) {
            fragment.deleteVideo(video);
            return;
        }
        if (!LoginDataUtility.isLoginValid()) {
            String msg = fragment.context.getString(R.string.share_not_login);
            DialogUtils.showLoginPrompt(fragment.context, msg);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            // no network
            Toast.makeText(fragment.context, fragment.context.getString(R.string.share_no_net),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // share dialog
        ShareVideoDialog shareVideoDialog = ShareVideoDialog.newInstance(video, fragment.listener);
        shareVideoDialog.show(fragment.getFragmentManager(), "share dialog");
    }

    /**
     * Play needs neither login nor network, only the file on disk.
     */
    @Override
    public void onItemClick(UserVideo video) {
        DataReporter.getInstance().reportEvent("XXDREID_App_MyVideos_Local_Click_Play");
        if (!fragment.fileExists(video.getPath())) {
            fragment.deleteVideo(video);
            return;
        }

        // open video
        Intent intent = new Intent(fragment.context, FullScreentVideoActivity.class);
        intent.putExtra("VIDEO_PATH", video.getPath());
        intent.putExtra("IS_NEED_NET", false);
        fragment.context.startActivity(intent);
        // Set after the player starts, so the next onResume() call doesn't reload the list.
        fragment.skipResume = true;
    }

    @Override
    public void onReupload(UserVideo video) {
        if (!fragment.fileExists(video.getPath())) {
            fragment.deleteVideo(video);
            return;
        }
        // upload click
        if (!LoginDataUtility.isLoginValid()) {
            String msg = fragment.context.getString(R.string.share_not_login);
            DialogUtils.showLoginPrompt(fragment.context, msg);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            // no network
            Toast.makeText(fragment.context, fragment.context.getString(R.string.share_no_net),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Prompts only when off Wi-Fi and this video isn't yet allowed; e.g. on mobile data the
        // first click prompts, confirming sets the flag, and the next click uploads directly.
        if (!fragment.isWifiAvailable() && !video.isMobileUploadAllowed()) {
            String left = fragment.context.getString(R.string.tips);
            String top = fragment.context.getString(R.string.share_not_wifi);
            String right = fragment.context.getString(R.string.video_upload_continue);
            DialogUtils.showCancelableDialog(
                    fragment.context, left, top, right, new UploadConfirmListener(this, video), null);
        } else {
            fragment.queueDownload(video);
        }
    }

    /**
     * Pause needs no login or network check; pauseUpload itself does nothing without a listener.
     */
    @Override
    public void onPause(UserVideo video) {
        DataReporter.getInstance().reportEvent("XXDREID_App_MyVideos_Local_Pause");
        if (!fragment.fileExists(video.getPath())) {
            fragment.deleteVideo(video);
            return;
        }
        // pause click
        fragment.pauseUpload(video);
    }

    /**
     * Same checks as onReupload; only the confirm listener class differs.
     */
    @Override
    public void onContinue(UserVideo video) {
        DataReporter.getInstance().reportEvent("XXDREID_App_MyVideos_Local_Continue");
        if (!fragment.fileExists(video.getPath())) {
            fragment.deleteVideo(video);
            return;
        }
        // continue click
        if (!LoginDataUtility.isLoginValid()) {
            String msg = fragment.context.getString(R.string.share_not_login);
            DialogUtils.showLoginPrompt(fragment.context, msg);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            // no network
            Toast.makeText(fragment.context, fragment.context.getString(R.string.share_no_net),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (!fragment.isWifiAvailable() && !video.isMobileUploadAllowed()) {
            String left = fragment.context.getString(R.string.tips);
            String top = fragment.context.getString(R.string.share_not_wifi);
            String right = fragment.context.getString(R.string.video_upload_continue);
            DialogUtils.showCancelableDialog(
                    fragment.context, left, top, right, new ContinueUploadListener(this, video), null);
        } else {
            // start upload
            fragment.queueDownload(video);
        }
    }

    /**
     * The row stays; resetTask cancels the task and stores state 0.
     */
    @Override
    public void onCancel(UserVideo video) {
        if (!fragment.fileExists(video.getPath())) {
            fragment.deleteVideo(video);
            return;
        }
        fragment.resetTask(video);
    }

    @Override
    public void onCheckedChange(UserVideo video, boolean isCheck) {
        // A null list is replaced with a new one so the add below cannot fail.
        if (fragment.selectedVideos == null) {
            fragment.selectedVideos = new ArrayList();
        }
        if (isCheck) {
            fragment.selectedVideos.add(video);
        } else {
            // Unchecking removes one matching entry; a video not in the list is ignored.
            if (fragment.selectedVideos.contains(video)) {
                fragment.selectedVideos.remove(video);
            }
        }
        // The count text refreshes on every change, checked or not.
        fragment.updateSelectedCount();
    }
}
