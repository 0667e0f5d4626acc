package com.alnoVo.View;

import android.view.View;

/**
 * The top bar's back button.
 */
class FeedbackActivity$2 implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackActivity$2(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
