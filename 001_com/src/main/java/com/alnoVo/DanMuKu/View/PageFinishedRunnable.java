/*
 * After a page finishes loading, hides the loading view of a FloatWebView and shows its web view.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

class PageFinishedRunnable implements Runnable {

    final FloatWebViewClient client;

    PageFinishedRunnable(FloatWebViewClient pClient) {
        client = pClient;
    }

    @Override
    public void run() {
        // Both views are checked, since clearWebView may have nulled webView during the 200 ms
        // delay.
        if (client.owner.webView != null && client.owner.loadingView != null) {
            client.owner.loadingView.setVisibility(View.GONE);
            client.owner.webView.setVisibility(View.VISIBLE);
        }
    }
}
