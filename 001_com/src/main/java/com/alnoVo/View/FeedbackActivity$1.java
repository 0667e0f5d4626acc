package com.alnoVo.View;

import android.view.View;

import com.alnoVo.download.FloatPermissionManager;

/**
 * "Check the floating window": the permission dialog, as in the settings screen.
 */
class FeedbackActivity$1 implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackActivity$1(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		FloatPermissionManager.showPermissionDialog(activity);
	}
}
