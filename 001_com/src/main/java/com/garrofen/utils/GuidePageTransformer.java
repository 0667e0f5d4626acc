/*
 * Scales pages near the centre between 1 and 0.85 and fades them from full opacity to 0.5. A page
 * more than one width away is hidden.
 */
package com.garrofen.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change effect of the guide pagers: the page moving away shrinks and fades out, the page
 * coming in grows and fades in.
 */
public class GuidePageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			// Off screen.
			page.setAlpha(0f);
			return;
		}
		// The scale bottoms out early: it is 0.9 at position 0.1 and 0.85 from position 0.15
		// outwards.
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float verticalMargin = page.getHeight() * (1 - scale) / 2;
		float horizontalMargin = page.getWidth() * (1 - scale) / 2;
		// Keeps the shrinking page next to its neighbour instead of leaving a gap.
		if (position < 0) {
			page.setTranslationX(horizontalMargin - verticalMargin / 2);
		} else {
			page.setTranslationX(-horizontalMargin + verticalMargin / 2);
		}
		page.setScaleX(scale);
		page.setScaleY(scale);
		// Maps scale 0.85..1 linearly to alpha 0.5..1: scale 0.9 gives about 0.67.
		page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
