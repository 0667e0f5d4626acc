package com.alnoVo.View;

import android.content.Intent;
import android.view.View;

/**
 * "Feedback" button of the FAQ top bar: opens the feedback screen.
 */
class FAQActivity$2 implements View.OnClickListener {
	final FAQActivity activity;

	FAQActivity$2(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
