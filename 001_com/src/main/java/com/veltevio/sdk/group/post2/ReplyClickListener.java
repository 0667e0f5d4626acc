/*
 * On click hides the soft keyboard, then sends message 3003 to the store with an ItemList holding
 * the owner's image URL array and the position captured at construction.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;
import com.garrofen.utils.activity.ActivityStack;

class ReplyClickListener implements View.OnClickListener {
    final int position;
    final PostInfoView owner;

    ReplyClickListener(PostInfoView owner, int i) {
        this.owner = owner;
        this.position = i;
    }

        @Override
        public void onClick(View v) {
            ActivityStack.hideSoftInput(this.owner.getContext(), this.owner.inputSystem.getInputEditText());
            ItemList reply = new ItemList();
            reply.items = this.owner.imageUrlArray;
            // count carries that position, not a number of items.
            reply.count = this.position;
            GroupManager.getInstance().getStore().sendMessage(3003, (Object) reply);

    }
}
