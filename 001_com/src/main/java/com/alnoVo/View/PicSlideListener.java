package com.alnoVo.View;

import android.graphics.RectF;

import com.veltevio.sdk.group.widget.SlidePic.OnRectChangeListener;

class PicSlideListener implements OnRectChangeListener {
	final PicGetOnlineViewpagerActivity activity;

	PicSlideListener(PicGetOnlineViewpagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRectChanged(RectF rectF) {

	}
};
