package com.alnoVo.View;

import android.view.View;

/**
 * Back button of the FAQ top bar: closes the page.
 */
class FAQActivity$1 implements View.OnClickListener {
	final FAQActivity activity;

	FAQActivity$1(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
