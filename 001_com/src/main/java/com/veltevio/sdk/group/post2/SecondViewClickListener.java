/*
 * Forwards a click to the owner's clickHeart, passing along the clicked view itself.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

class SecondViewClickListener implements View.OnClickListener {
    final PostInfoView owner;

    SecondViewClickListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.clickHeart(v);
    }
}
