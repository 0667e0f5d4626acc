package com.alnoVo.View;

import android.text.TextUtils;
import android.view.View;

/**
 * The top bar's submit button: an empty text is not sent.
 */
class FeedbackActivity$3 implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackActivity$3(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim()))
		{
			activity.showShortToast(activity.getString(com.xxnews.R.string.feedback_empty));
			return;
		}
		activity.dismissDialog();
	}
}
