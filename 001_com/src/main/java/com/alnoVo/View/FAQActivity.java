package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alnoVo.Widget.ExWebView;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.view.state.callback.OnViewClickListener;
import com.xxnews.R;

/**
 * Shows the FAQ page in a web view. A tap on the error view reloads it.
 */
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
		topBar.setLeftButton(R.drawable.icon_back_selector, new FAQActivity$1(this));

		topBar.setRightButton(R.string.feedback, new FAQActivity$2(this));
	}

	private void initWebView(WebView webView)
	{
		// LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebViewClient(new FAQActivity$3(this));
		webView.setWebChromeClient(new FaqChromeClient(this));
		webView.loadUrl("http://cdn.example/faq/android.html");
	}

	@Override
	public void onRetryClick()
	{
		viewStateWidget.showLoading();
		// This must stay the same URL as in initWebView.
		webView.loadUrl("http://cdn.example/faq/android.html");
	}

	@Override
	public void onEmptyClick()
	{
	}
}
