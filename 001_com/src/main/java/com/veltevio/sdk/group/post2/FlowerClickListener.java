/*
 * Forwards a click to the owner's clickFlower, passing null rather than the clicked view.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class FlowerClickListener implements View.OnClickListener {
    final PostInfoView owner;

    FlowerClickListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.clickFlower(null);
    }
}
