package com.alnoVo.View;

import android.view.View;

/**
 * A tap on the video pauses it, or plays it on from where it stopped.
 */
class FullScreentVideoActivity$2 implements View.OnClickListener
{
	final FullScreentVideoActivity activity;

	FullScreentVideoActivity$2(FullScreentVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.videoView.getVideoView().isPlaying())
		{
			activity.videoView.getVideoView().pause();
			activity.videoView.setIsNeedPlay(false);
		}
		else
		{
			activity.videoView.setIsNeedPlay(true);
			activity.videoView.setVideoPosition(activity.videoView.getVideoView().getCurrentPosition());
		}
	}
}
