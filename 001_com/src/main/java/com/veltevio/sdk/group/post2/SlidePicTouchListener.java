package com.veltevio.sdk.group.post2;

import android.view.View;

import com.veltevio.sdk.group.widget.SlidePic.OnSlideListener;

/**
 * Forwards each slide event from the SlidePic widget to its owning SlidePicDialog through
 * handlePicSlide.
 */
class SlidePicTouchListener implements OnSlideListener {

	/**
	 * Set once in the constructor; every slide calls back into this dialog.
	 */
	final SlidePicDialog host;
	
	SlidePicTouchListener(SlidePicDialog host) {
		this.host = host;
	}
	
	@Override
	public void onSlide(View view, float touchedRatioX, float touchedRatioY) {
		touchedRatioX *= 100;
		touchedRatioY *= 100;
		host.handlePicSlide();
	}
	
}
