/*
 * The base for floating web pages. It holds the web view and the back, refresh, loading and main
 * views that subclasses look up after inflating their own layout. It routes back-key presses to
 * onBackAction and offers loadPage as the common way to load a URL. currentUrl is static, so all
 * instances share it.
 */
package com.alnoVo.DanMuKu.View.webpage;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.Widget.ExWebView;

public abstract class BaseWebPage extends BaseFloatView {

    protected Context mContext;
    protected ExWebView webView;
    protected View backView;
    protected View refreshView;
    protected View loadingView;
    protected View mainView;
    protected LayoutInflater inflater;

    public static String currentUrl;

    public boolean isLoaded = true;

    public BaseWebPage(Context context, Object arg) {
        super(context, arg);

        // Overrides the field initializer, so every constructed page starts with isLoaded false.
        isLoaded = false;
    }

    protected abstract void onBackAction();

    /**
     * 统一加载URL
     */
    protected void loadPage(String url) {

        // mContext and webView are set only by subclass constructors; until both are set, calls
        // return without loading anything.
        if (mContext == null || webView == null) {
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            onBackAction();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
