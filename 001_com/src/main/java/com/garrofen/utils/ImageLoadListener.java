package com.garrofen.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Listener of ImageLoader2.displayImage, which shows the image in the view itself. Override what
 * you need; both are called on the main thread.
 */
public abstract class ImageLoadListener {

	/** The load ended: bitmap is the image shown, or null and success false when it failed. */
	public void onComplete(String imageUri, View view, Bitmap bitmap, boolean success) {
	}

	/** The image could not be loaded; called before onComplete. */
	public void onLoadFailed(ImageView imageView) {
	}
}
