/*
 * Flips the owner's sortFlag on each click, gives the new mode to the more dialog, hides that
 * dialog and reloads the list from its first page.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class GroupModeToggleListener implements View.OnClickListener {
    final PostInfoView owner;

    GroupModeToggleListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.sortFlag = !this.owner.sortFlag;
        this.owner.moreDialog.setGroupMode(this.owner.sortFlag);
        this.owner.moreDialog.setVisibility(View.GONE);
        this.owner.loadFirstPage();
    }
}
