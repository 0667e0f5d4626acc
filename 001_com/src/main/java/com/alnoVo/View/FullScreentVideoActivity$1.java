package com.alnoVo.View;

import com.veltevio.sdk.group.widget.OnBackClickListener;

/**
 * The player's back button closes the screen.
 */
class FullScreentVideoActivity$1 implements OnBackClickListener
{
	final FullScreentVideoActivity activity;

	FullScreentVideoActivity$1(FullScreentVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBackClick()
	{
		activity.finish();
	}
}
