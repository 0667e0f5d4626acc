/*
 * Handles the FAQ web page's file chooser requests. The two longer overloads pass their callback
 * to the one-argument form, which does nothing with the callback.
 */
package com.alnoVo.View;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient for the FAQ page.
 *
 */
class FaqChromeClient extends WebChromeClient {
    final FAQActivity activity;

    FaqChromeClient(FAQActivity activity) {
        this.activity = activity;
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        openFileChooser(valueCallback);
    }

    public void openFileChooser(ValueCallback valueCallback) {
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback);
    }
}
