/*
 * Handles slide events from a banner image's SlideController by restarting the owning banner's
 * slideshow, whatever offsets are reported.
 */
package com.alnoVo.DanMuKu.View.pager;

import android.view.View;

import com.veltevio.sdk.group.widget.SlidePic.OnSlideListener;

class TapListener implements OnSlideListener {
	
	final BannerView owner;
	
	TapListener(BannerView bannerView) {
		owner = bannerView;
	}

	@Override
	public void onSlide(View paramView, float paramFloat1, float paramFloat2) {
		paramFloat1 *= 100.0F;
		paramFloat2 *= 100.0F;

		{
			owner.restartSlide();
		}

	}

}
