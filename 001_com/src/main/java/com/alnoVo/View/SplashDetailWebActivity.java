/*
 * Shows the page given in the "SPLASH_URL" extra in an ExWebView under a top bar. The bar's title
 * comes from "SPLASH_TITLE", and its back button closes the screen.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alnoVo.Widget.ExWebView;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

public class SplashDetailWebActivity extends Activity{
	/** WebView */
	private ExWebView webView;
	/** 标题栏 */
	private XxTopbar topBar;

	private String title;

	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_splash_detail_web_activity);

		this.webView = (ExWebView)this.findViewById(R.id.wv_splash_detail);
		this.topBar = (XxTopbar)this.findViewById(R.id.top_bar);

		this.title = this.getIntent().getStringExtra("SPLASH_TITLE");
		this.url = this.getIntent().getStringExtra("SPLASH_URL");

		// A missing or empty title falls back to the fixed text "推广", so the top bar is never
		// blank.
		if(StringUtils3.isEmpty(this.title)){
			this.title = "推广";
		}

		this.topBar.setTitle(this.title);
		this.topBar.showLeftButton();
		this.topBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				SplashDetailWebActivity.this.finish();
			}
		});

		// The URL is loaded as given, with no signing or link interception set up here.
		this.webView.loadUrl(this.url);
	}
}
