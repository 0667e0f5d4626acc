/*
 * Keeps link navigation inside the chat WebView unless ExWebView.interceptUrl handles the URL, and
 * records the first navigated URL as the start URL for back navigation.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ChatWebViewClient extends WebViewClient {
    final ChatWebView chatWebView;

    ChatWebViewClient(ChatWebView p_chatWebView) {
        chatWebView = p_chatWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        if (!chatWebView.webView.interceptUrl(url)) {
            // The first navigated URL becomes the start URL for back navigation
            if (chatWebView.firstLoad) {
                chatWebView.target.url = url;
                chatWebView.firstLoad = false;
            }
            webview.loadUrl(url);
        }
        // Returning true in both cases stops the WebView from loading the URL by itself; loading
        // is either done explicitly above or left to interceptUrl.
        return true;
    }
}
