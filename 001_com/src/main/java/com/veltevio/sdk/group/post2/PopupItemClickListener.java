/*
 * Handles a tap on an item in a reply's popup menu: the position and reply captured at
 * construction go to the owner's delete confirmation, after which the popup is closed and its
 * reference cleared.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.veltevio.sdk.group.core.GroupManager;

class PopupItemClickListener implements View.OnClickListener {
    final PostInfo comment;
    final int position;
    final PostInfoView owner;

    PopupItemClickListener(PostInfoView owner, int i, PostInfo reply) {
        this.owner = owner;
        this.position = i;
        this.comment = reply;
    }

    @Override
    public void onClick(View v) {
        // Without a login the store's onResume is called and the popup closed, and no deletion is
        // offered.
        if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
            GroupManager.getInstance().getStore().onResume();
            this.owner.menuPopup.dismiss();
            this.owner.menuPopup = null;
        } else if (this.owner.menuPopup != null && this.owner.menuPopup.isShowing()) {
            this.owner.confirmDeleteReply(this.position, this.comment);
            this.owner.menuPopup.dismiss();
            this.owner.menuPopup = null;
        }
    }
}
