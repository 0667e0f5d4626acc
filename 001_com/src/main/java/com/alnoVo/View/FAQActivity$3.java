package com.alnoVo.View;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrofen.utils.NetworkUtils;

/**
 * Web client of the FAQ page: links stay in the page; the state view shows loading, then the page,
 * or the error (no network) view when the page fails.
 */
class FAQActivity$3 extends WebViewClient {
	final FAQActivity activity;
	private boolean failed;

	FAQActivity$3(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		failed = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!failed) {
			activity.viewStateWidget.showContent();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		failed = true;
		if (NetworkUtils.isNetworkAvailable(activity)) {
			activity.viewStateWidget.showError();
		} else {
			activity.viewStateWidget.showNoNetwork();
		}
	}
}
