/*
 * Routes every click to the owning PostInfoView's clickPicture, passing null instead of the
 * clicked view.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

/**
 * Forwards clicks to onPictureClick with a null view argument.
 */
class PictureInputListener implements View.OnClickListener {
    /**
     * The page that receives the clicks; it is set once in the constructor.
     */
    final PostInfoView owner;

    PictureInputListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.clickPicture(null);
    }
}
