/*
 * Click handler for the fragment's delete button. It opens a two-button confirmation dialog and
 * keeps it in the fragment's dialog field so dismissDialog can close it. ConfirmDeleteListener and
 * CancelDeleteListener reach the fragment back through this object.
 */
package com.alnoVo.View.localvideo;

import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.xxnews.R;

class DeleteClickListener implements View.OnClickListener {
    final LocalVideosFragment owner;

    DeleteClickListener(LocalVideosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no selection the click does nothing.
        if(owner.selectedVideos != null && !owner.selectedVideos.isEmpty()){
            String title = owner.context.getString(R.string.tips);
            // The message carries the count, e.g. three selected videos give "删除 3个视频".
            String query = "删除 " + owner.selectedVideos.size() + "个视频";
            String left = owner.context.getString(R.string.dialog_alert_yes);
            String right = owner.context.getString(R.string.cancel);
            owner.dialog = DialogUtils.createTwoButtonDialog(owner.context, title, query, left, new ConfirmDeleteListener(this), right, new CancelDeleteListener(this));
        }
    }


}
