/*
 * Forwards a click to the owner's hideWelcome, passing along the clicked view.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final PostInfoView owner;

    ViewClickListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideWelcome(v);
    }
}
