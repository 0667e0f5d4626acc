package com.alnoVo.View;

import android.view.View;

/**
 * "OK" on the mobile-data warning: the video plays on.
 */
class FullScreentVideoActivity$4 implements View.OnClickListener
{
	final FullScreentVideoActivity activity;

	FullScreentVideoActivity$4(FullScreentVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.videoView.setIsNeedPlay(true);
		activity.videoView.setVideoPosition(activity.videoView.getVideoView().getCurrentPosition());
	}
}
