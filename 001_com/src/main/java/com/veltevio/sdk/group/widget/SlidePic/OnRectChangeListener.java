/*
 * The RectF passed in is reused by the sender and overwritten on later calls.
 */
package com.veltevio.sdk.group.widget.SlidePic;

import android.graphics.RectF;

/**
 * Told the displayed bounds of the picture after every zoom or drag.
 */
public interface OnRectChangeListener {
	void onRectChanged(RectF rect);
}
