/*
 * Decides how the embedded web view handles links, shows a network error toast when a load fails
 * and hides the loading view once a page finishes.
 */
package com.alnoVo.View;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alnoVo.Utils.ApkInstallHelper;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

class WebMainViewClient extends WebViewClient
{
	WebMainViewClient(WebMainActivity activity)
	{
		this.activity = activity;
	}

	final WebMainActivity activity;
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		boolean success = true;
		Logger.logDebug("SimpleWebViewActivity", "shouldOverrideUrlLoading url " + url);
		// Links that webView.interceptUrl handles stop here and report true.
		if(!activity.webView.interceptUrl(url)){
			if("weixin".equals(Uri.parse(url).getScheme())){
				// Only opened when that package is installed. Otherwise a toast is shown and
				// success stays true.
				if(ApkInstallHelper.isPackageInstalled(view.getContext(),"com.tencent.mm")){
					success = activity.openExternalUrl(url);
				}else{
					ToastUtils.showToast("暂未安装微信");
				}
			}else{
				// Every other link loads in the same view, and true tells the web view this client
				// handled it.
				view.loadUrl(url);
			}
		}
		return success;
	}
}
