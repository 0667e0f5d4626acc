/*
 * Screen that shows the FAQ web page in a web view below a top bar with back and feedback buttons.
 * onCreate finds the views, sets up the web view and starts the load while the state widget shows
 * loading. FaqWebViewClient then switches the widget to the page on success, or to the error or
 * no-network view when the page fails. A retry click shows loading again and reloads the same
 * page.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoVo.Widget.ExWebView;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.view.state.callback.OnViewClickListener;
import com.xxnews.R;

public class FAQActivity extends Activity implements OnViewClickListener
{
	Context context;
	ExWebView webView;
	UniversalViewStateWidget viewStateWidget;
	private XxTopbar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_faq);
		context = this;
		initViews();
		initWebView(webView);
		viewStateWidget.showLoading();
	}

	private void initViews()
	{
		webView = (ExWebView) findViewById(R.id.webview);
		viewStateWidget = (UniversalViewStateWidget) findViewById(R.id.widget_universal_view_state);
		viewStateWidget.setOnViewClickListener(this);

		topBar = (XxTopbar) findViewById(R.id.top_bar);
		topBar.setTitle(R.string.find_faq);
		topBar.setLeftButton(R.drawable.icon_back_selector, new BackClickListener(this));

		topBar.setRightButton(R.string.feedback, new FeedbackClickListener(this));
	}

	private void initWebView(WebView webView)
	{
		// Caching is off, so each load, retries included, fetches the page from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebViewClient(new FaqWebViewClient(this));
		webView.setWebChromeClient(new FaqChromeClient(this));
		webView.loadUrl("http://cdn.example/faq/android.html");
	}

	@Override
	public void onRetryClick()
	{
		viewStateWidget.showLoading();
		webView.loadUrl("http://cdn.example/faq/android.html");
	}

	/**
	 * Empty-state clicks do nothing on this screen.
	 */
	@Override
	public void onEmptyClick()
	{
	}

	/**
	 * Back button of the FAQ top bar: closes the page.
	 */
	static class BackClickListener implements View.OnClickListener {
		final FAQActivity activity;

		BackClickListener(FAQActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * "Feedback" button of the FAQ top bar: opens the feedback screen.
	 */
	static class FeedbackClickListener implements View.OnClickListener {
		final FAQActivity activity;

		FeedbackClickListener(FAQActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, FeedbackActivity.class));
		}
	}

	/**
	 * Web client of the FAQ page: links stay in the page; the state view shows loading, then the page,
	 * or the error (no network) view when the page fails.
	 */
	static class FaqWebViewClient extends WebViewClient {
		final FAQActivity activity;
		/**
		 * Set by onReceivedError and cleared at the next onPageStarted. This keeps onPageFinished,
		 * which also runs after a failed load, from replacing the error view with the page.
		 */
		private boolean failed;

		FaqWebViewClient(FAQActivity activity) {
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
			// A failure while connected shows the general error view; without a connection, the
			// no-network view is shown instead.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				activity.viewStateWidget.showError();
			} else {
				activity.viewStateWidget.showNoNetwork();
			}
		}
	}
}
