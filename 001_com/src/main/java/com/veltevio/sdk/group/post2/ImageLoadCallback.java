/*
 * Puts each drawable reported by the image loader straight onto the ImageView it was loaded for,
 * ignoring the URI.
 */
package com.veltevio.sdk.group.post2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageLoadCallback implements com.garrofen.utils.ImageLoadCallback {
    final PostInfoView owner;

    ImageLoadCallback(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Drawable d, ImageView view, String uri) {
        view.setImageDrawable(d);
    }
}
