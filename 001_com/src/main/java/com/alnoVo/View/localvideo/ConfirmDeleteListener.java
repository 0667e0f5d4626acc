/*
 * Confirm handler for the dialog built by DeleteClickListener. It deletes every selected video
 * through the fragment, drops the stored dialog reference, then reports a click event.
 */
package com.alnoVo.View.localvideo;

import android.view.View;

import com.alnoVo.module.common.utils.DataReporter;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.deleteSelectedVideos();
        owner.owner.dialog = null;
        DataReporter.getInstance().reportEvent("XXDREID_App_MyVideos_Local_Click_Delete");
    }
}
