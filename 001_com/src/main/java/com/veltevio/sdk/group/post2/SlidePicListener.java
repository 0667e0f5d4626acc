/*
 * Rect-change listener attached to each loaded picture's SlideController. It keeps a reference to
 * the dialog but ignores every bounds change.
 */
package com.veltevio.sdk.group.post2;

import android.graphics.RectF;

import com.veltevio.sdk.group.widget.SlidePic.OnRectChangeListener;

class SlidePicListener implements OnRectChangeListener {

	final SlidePicDialog dialog;
	
	SlidePicListener(SlidePicDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onRectChanged(RectF bound) {
	}

}
