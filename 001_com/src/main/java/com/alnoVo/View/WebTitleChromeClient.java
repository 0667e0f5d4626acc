/*
 * Chrome client for WebMainActivity that passes received page titles to its base class and logs
 * each one under the tag my.
 */
package com.alnoVo.View;

import android.webkit.WebView;

import com.garrofen.utils.log.Logger;
import com.garrofen.widget.ChromeClientBase;

class WebTitleChromeClient extends ChromeClientBase
{
	WebTitleChromeClient(WebMainActivity activity)
	{
		this.activity = activity;
	}

	final WebMainActivity activity;
	
	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		Logger.logDebug("my", "TITLE="+title);
	}
}
