/*
 * SlideController passes -1 for both coordinates when the tap misses the picture or no drawable is
 * set.
 */
package com.veltevio.sdk.group.widget.SlidePic;

import android.view.View;

/**
 * Told about a single tap on the picture; x and y are the tap position as a fraction (0..1) of the
 * displayed picture's width and height.
 */
public interface OnSlideListener {
	void onSlide(View view, float x, float y);
}
