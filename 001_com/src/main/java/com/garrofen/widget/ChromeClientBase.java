/*
 * Keeps at most one pending web file callback, either the single-Uri one or the Uri-array one.
 * Every new request first answers the old one with nothing, and receiveFile answers and clears
 * whichever one is pending.
 */
package com.garrofen.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * WebChromeClient with file upload: a page's file input asks the FileChooserListener to open a
 * chooser, and receiveFile hands the chosen file (or none) back to the page. Without a listener
 * the page gets no file.
 */
public class ChromeClientBase extends WebChromeClient {
    private FileChooserListener chooserListener;
    private ValueCallback<Uri> singleFileCallback;
    private ValueCallback<Uri[]> filesCallback;

    /** The listener that opens the chooser; null turns file upload off. */
    public void setFileChooserListener(FileChooserListener listener) {
        chooserListener = listener;
    }

    /** Android 4.1 - 4.4 (called by the WebView by name). */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // An earlier request that was never answered gets null first, so the page that asked
        // before is not left waiting.
        cancelPending();
        if (chooserListener == null) {
            callback.onReceiveValue(null);
            return;
        }
        singleFileCallback = callback;
        chooserListener.onOpenChooser(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (chooserListener == null) {
            // Without a listener the callback is not kept, and false goes back to the WebView.
            return false;
        }
        cancelPending();
        filesCallback = callback;
        String[] types = params != null ? params.getAcceptTypes() : null;
        // Only the first accept type reaches the listener; no types, or null params, give an empty
        // string.
        chooserListener.onOpenChooser(types != null && types.length > 0 ? types[0] : "");
        return true;
    }

    /** Answers the open chooser: the file at path when chosen, otherwise nothing. */
    public void receiveFile(boolean chosen, String path) {
        // A null path counts as not chosen. Both cases give a null Uri, which each callback
        // receives as no file.
        Uri uri = chosen && path != null ? Uri.fromFile(new File(path)) : null;
        if (filesCallback != null) {
            filesCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            filesCallback = null;
        }
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(uri);
            singleFileCallback = null;
        }
    }

    private void cancelPending() {
        receiveFile(false, null);
    }
}
