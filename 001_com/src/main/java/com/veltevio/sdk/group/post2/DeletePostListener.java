/*
 * Reads the post id from its owner when clicked, not when created, so the request names the post
 * the view holds at that moment.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.request.GroupRequests;

/**
 * "OK" of the delete-post confirmation: asks the server to remove the post; PostInfoView$13 turns
 * the answer into handler message 16 (deleted) or the error code.
 */
class DeletePostListener implements View.OnClickListener {
    final PostInfoView owner;

    DeletePostListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A missing user id is sent as 0; a present one is narrowed to int.
        Long uid = GroupManager.getInstance().getRegistry().getUserId();
        GroupRequests.removePost(uid == null ? 0 : uid.intValue(), owner.postInfo.getPostId(), "",
                new PostInfoView$13(owner));
    }
}
