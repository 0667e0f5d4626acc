/*
 * Receives the image from ImageLoader2.loadImage together with the view and url it was asked for,
 * so one callback can serve many views.
 */
package com.garrofen.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Result of ImageLoader2.loadImage, on the main thread. The loader does not touch the view: the
 * callback shows the drawable (null when the image could not be loaded) as it likes.
 */
public interface ImageLoadCallback {

	/**
	 * url is the string the caller passed, not the loader's own uri.
	 */
	void onImageLoaded(Drawable drawable, ImageView imageView, String url);
}
