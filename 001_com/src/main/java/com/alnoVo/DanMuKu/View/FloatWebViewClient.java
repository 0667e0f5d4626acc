/*
 * Handles navigation and load events for the web view of a FloatWebView. Most callbacks only log
 * and defer to the default behaviour. URL loading gives ExWebView.interceptUrl the first chance.
 * When a page finishes loading, a PageFinishedRunnable is posted on the main thread 200 ms later
 * to swap the loading view for the page.
 */
package com.alnoVo.DanMuKu.View;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrofen.utils.log.Logger;

class FloatWebViewClient extends WebViewClient {

    final FloatWebView owner;

    FloatWebViewClient(FloatWebView pOwner) {
        owner = pOwner;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Logger.debug("FloatWebView", "shouldOverrideKeyEvent WebView:" + view + " KeyEvent:" + event.toString());
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("FloatWebView", "onPageStarted WebView" + view + " url:" + url + " Bitmap :" + favicon);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Returns true when the URL was consumed: either interceptUrl handled it or it starts with
     * "http" (so https too) and was loaded into the same view. Any other scheme returns false,
     * letting the WebView handle it itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean r = true;
        Logger.debug("FloatWebView", "shouldOverrideUrlLoading + WebView:" + view + " url" + url);

        if (!owner.webView.interceptUrl(url)){
            if (url != null && url.startsWith("http")) {
                view.loadUrl(url);
            } else {
                r = false;
            }
        }
        return r;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("FloatWebView", "onPageFinished WebView:" + view + " url:" + url);
        // A new Handler on the main looper is used so the later view changes run on the UI thread.
        Handler h = new Handler(owner.context.getMainLooper());
        h.postDelayed(new PageFinishedRunnable(this), 200);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug("FloatWebView", "onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
