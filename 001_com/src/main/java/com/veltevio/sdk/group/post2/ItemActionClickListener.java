package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;

/**
 * Sends event 3013 (the video player) with the URL of the current post's video.
 */
class ItemActionClickListener implements View.OnClickListener {
    final PostInfoView owner;

    ItemActionClickListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GroupManager.getInstance().getStore().sendMessage(3013, (Object) this.owner.postInfo.getAttachment().getVideo().getUrl());
    }
}
