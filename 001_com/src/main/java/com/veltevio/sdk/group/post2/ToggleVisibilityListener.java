/*
 * For a logged-in user, hides the more dialog on click and, when needConfirm is false, asks the
 * owner to confirm deleting the post; clicks without a login do nothing.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;

class ToggleVisibilityListener implements View.OnClickListener {
    final boolean needConfirm;
    final PostInfoView owner;

    ToggleVisibilityListener(PostInfoView owner, boolean z) {
        this.owner = owner;
        this.needConfirm = z;
    }

    @Override
    public void onClick(View v) {
        if (GroupManager.getInstance().getRegistry().isLoggedIn()) {
            this.owner.moreDialog.setVisibility(View.GONE);
            // With needConfirm true the dialog closes and nothing else follows.
            if (!this.needConfirm) {
                this.owner.confirmDeletePost();
            }
        }
    }
}
