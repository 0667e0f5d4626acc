/*
 * Receives rectangle changes from a banner image's SlideController and does nothing with them; the
 * owner reference is only stored.
 */
package com.alnoVo.DanMuKu.View.pager;

import android.graphics.RectF;

import com.veltevio.sdk.group.widget.SlidePic.OnRectChangeListener;

class RectListener implements OnRectChangeListener {

	final BannerView owner;
	
	RectListener(BannerView bannerView){
		owner = bannerView;
	}
	
	@Override
	public void onRectChanged(RectF rect) {
	}

}
