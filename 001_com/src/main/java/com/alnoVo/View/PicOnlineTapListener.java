/*
 * Finishes the given PicGetOnlineViewpagerActivity whenever the slide widget reports a slide,
 * whatever the start and end positions are.
 */
package com.alnoVo.View;

import android.view.View;

import com.veltevio.sdk.group.widget.SlidePic.OnSlideListener;

class PicOnlineTapListener implements OnSlideListener
{
	PicOnlineTapListener(PicGetOnlineViewpagerActivity activity)
	{
		this.activity = activity;
	}

	final PicGetOnlineViewpagerActivity activity;
	
	@Override
	public void onSlide(View view, float startY, float endY)
	{
		float flingVal = startY*100.0F;
		float finishFling = endY*100.0F;

		activity.finish();
	}
}
