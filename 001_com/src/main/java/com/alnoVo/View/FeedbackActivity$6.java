package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xxnews.R;

class FeedbackActivity$6 extends Handler
{
	final FeedbackActivity activity;

	FeedbackActivity$6(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Code 0 is success: the form closes after a toast. Any other code shows a network error,
		// and clearing submitting lets the user retry.
		switch (msg.what)
		{
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			activity.submitting = false;
			activity.showShortToast(activity.context.getResources().getString(R.string.feedback_send_success));
			activity.finish();
			break;
		default:
			activity.progressBar.setVisibility(View.GONE);
			activity.submitting = false;
			activity.showShortToast(activity.context.getResources().getString(R.string.net_error));
			break;
		}
	}
}
