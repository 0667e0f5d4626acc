/*
 * Sets up a WebView for app pages and routes two kinds of page request out of it. The page-loading
 * code calls interceptUrl with each url, and the method reports whether an outside app took it.
 * File input runs through the current chrome client. setFileChooser stores a listener and hands it
 * to that client, the listener (or, for setImageChooser, a source dialog) starts the picking, and
 * receiveFile passes the outcome back to the same client. chromeClient and fileChooserListener are
 * the shared state, and each setter re-applies the listener, so they can be called in either
 * order.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garrofen.utils.log.Logger;
import com.garrofen.widget.ChromeClientBase;
import com.garrofen.widget.FileChooserListener;
import com.xxnews.R;

/**
 * WebView of the app pages: JavaScript and DOM storage on, links that a browser page cannot open
 * (tel:, mailto:, sms:, market:, .apk downloads) go to other apps, and a page's file input can be
 * answered by the screen (setFileChooser / setImageChooser, result through receiveFile). File
 * input needs a ChromeClientBase as chrome client; the view starts with a plain one.
 */
public class ExWebView extends WebView {
    private static final String TAG = "ExWebView";

    /**
     * Asked which source the image for the page's file input comes from; the screen then calls
     * receiveFile with the result.
     */
    public interface OnChooseImageListener {
        void onUsePhoto();

        void onUseGalleryPick();
    }

    /**
     * The client last set, kept so the file listener and receiveFile reach the client in use; only
     * a ChromeClientBase takes part in file input.
     */
    private WebChromeClient chromeClient;
    /**
     * Null while file input is off.
     */
    private FileChooserListener fileChooserListener;

    public ExWebView(Context context) {
        super(context);
        init();
    }

    public ExWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Goes through the override below, so chromeClient is set from the start and a later
        // setFileChooser has a client to apply to.
        setWebChromeClient(new ChromeClientBase());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        // chromeClient is assigned first so applyFileChooser hands the current listener to the new
        // client; if the new client is not a ChromeClientBase, file input and receiveFile do
        // nothing.
        applyFileChooser();
        super.setWebChromeClient(client);
    }

    /**
     * Opens in another app the links a page cannot load itself. Returns true if the url was
     * taken.
     */
    public boolean interceptUrl(String url) {
        // Null or empty urls are left to the WebView.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        boolean external = "tel".equals(scheme) || "mailto".equals(scheme) || "sms".equals(scheme)
                || "market".equals(scheme)
                || (("http".equals(scheme) || "https".equals(scheme)) && path.endsWith(".apk"));
        if (!external) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.debug(TAG, "no app for " + url);
        }
        return true;
    }

    /**
     * The screen answers the page's file input: the listener opens a chooser, the screen then
     * calls receiveFile. enable false turns file input off.
     */
    public void setFileChooser(boolean enable, FileChooserListener listener) {
        // Disabling drops the listener even if one is passed.
        fileChooserListener = enable ? listener : null;
        applyFileChooser();
    }

    /**
     * Like setFileChooser, but this view asks the user first: take a photo or pick one.
     */
    public void setImageChooser(boolean enable, final OnChooseImageListener listener) {
        // A null listener turns image input off.
        if (!enable || listener == null) {
            setFileChooser(false, null);
            return;
        }
        setFileChooser(true, new FileChooserListener() {
            @Override
            public void onOpenChooser(String acceptType) {
                // acceptType is ignored; the user always gets the same two choices.
                showImageSourceDialog(listener);
            }
        });
    }

    /**
     * Answers the page's pending file request: the chosen file, or nothing (cancelled / failed).
     */
    public void receiveFile(boolean success, String path) {
        if (chromeClient instanceof ChromeClientBase) {
            ((ChromeClientBase) chromeClient).receiveFile(success, path);
        }
    }

    private void applyFileChooser() {
        if (chromeClient instanceof ChromeClientBase) {
            ((ChromeClientBase) chromeClient).setFileChooserListener(fileChooserListener);
        }
    }

    private void showImageSourceDialog(final OnChooseImageListener listener) {
        // Index 0 is the photo entry, matched by which == 0 below.
        String[] items = new String[]{getContext().getString(R.string.ex_webview_take_photo),
                getContext().getString(R.string.ex_webview_pick_image)};
        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing an item does not answer the page; the screen must call
                        // receiveFile when the image is ready, or with false if it fails.
                        if (which == 0) {
                            listener.onUsePhoto();
                        } else {
                            listener.onUseGalleryPick();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without a choice answers the pending request with
                        // nothing, so the page is not left waiting.
                        receiveFile(false, null);
                    }
                })
                .show();
    }
}
