/*
 * Calls the owner's back with null whenever the attached view is clicked, whatever view was
 * clicked.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PostInfoView owner;

    BackClickListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.back(null);
    }
}
