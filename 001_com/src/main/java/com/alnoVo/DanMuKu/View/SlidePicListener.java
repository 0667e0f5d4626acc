/*
 * Rect-change listener that ImagePagerAdapter attaches to each page's ImageAttacher; it keeps its
 * ImageBrowserView owner but ignores every change.
 */
package com.alnoVo.DanMuKu.View;

import android.graphics.RectF;

import com.veltevio.sdk.group.widget.SlidePic.OnRectChangeListener;

class SlidePicListener implements OnRectChangeListener {
    final ImageBrowserView owner;

    SlidePicListener(ImageBrowserView owner) {
        this.owner = owner;
    }

    @Override
    public void onRectChanged(RectF rectF) {
    }
}
