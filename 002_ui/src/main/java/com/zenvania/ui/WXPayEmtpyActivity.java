/*
 * Forwards the payment URL from its intent extra to whatever activity handles it as ACTION_VIEW,
 * then finishes when the user returns. With no URL it finishes at once. With no app to open the
 * URL, it shows a short toast naming the missing app and finishes.
 */
package com.zenvania.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * An empty activity that opens a weixin: or alipay: payment link from the landscape script web
 * page, and closes when the user comes back from the payment app.
 */
public class WXPayEmtpyActivity extends Activity {
	public static final String EXTRA_PAY_PARAMS = "WX_PAY_PARAMS";

	/**
	 * mLaunched is set only when startActivity succeeded; mResumedOnce marks that the resume
	 * following onCreate has passed.
	 */
	private boolean mLaunched;
	private boolean mResumedOnce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(EXTRA_PAY_PARAMS);
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			mLaunched = true;
		} catch (ActivityNotFoundException e) {
			// Any URL starting with "alipay" gets the Alipay message; every other scheme gets the
			// WeChat one.
			TToast.show(url.startsWith("alipay") ? "未安装支付宝" : "未安装微信", 1000);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The second resume is the return from the payment app.
		if (mLaunched && mResumedOnce) {
			finish();
		}
		// Set after the check, so the first resume, which directly follows onCreate, never
		// finishes the activity.
		mResumedOnce = true;
	}
}
