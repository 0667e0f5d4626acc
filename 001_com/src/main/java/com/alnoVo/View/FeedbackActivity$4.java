package com.alnoVo.View;

import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.xxnews.R;

class FeedbackActivity$4 implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackActivity$4(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Opens ApiUrls.faqUrl in a simple web view, titled with the root-method string.
		ActivityNavigator.openSimpleWebViewDefault(activity.getString(R.string.xx_web_title_root_method), ApiUrls.faqUrl);
	}
}
