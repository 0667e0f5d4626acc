/*
 * Receives the loaded drawable together with its target ImageView and source URL.
 */
package com.veltevio.sdk.group.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 *
 * 图片下载完毕回调
 *
 */
public interface ImageCallback {
    public void onImageLoaded(Drawable drawable, ImageView imageView, String url);
}
