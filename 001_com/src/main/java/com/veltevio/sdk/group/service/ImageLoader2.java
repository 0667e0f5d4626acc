/*
 * Loads an image from a URL into a view, reporting through ImageCallback.
 */
package com.veltevio.sdk.group.service;

import android.widget.ImageView;

public interface ImageLoader2 {

    /**
     * 加载图片
     */
    public void loadImage(String url, ImageView imageView, ImageCallback callback);
}
