/*
 * A floating page that shows one URL in a web view. The constructor records the URL, looks up the
 * views, starts the first load and wires the back and refresh buttons. A loading overlay swallows
 * touches and is shown instead of the refresh button until onPageFinished swaps them back. Back,
 * from the button or the key, pops DanMuKuViewManager's view stack. attach prepares centered
 * window parameters, and pause re-runs the landscape sizing.
 */
package com.alnoVo.DanMuKu.View.webpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.Widget.ExWebView;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

public class GameboxDetailView extends BaseWebPage {

    Handler handler = new Handler();

    private String pageUrl;

    public GameboxDetailView(Context context, String url) {
        super(context, url);

        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

        inflater.inflate(R.layout.view_danmuku_gamebox_detail, this);
        currentUrl = url;
        // Must be set before initViews, because initViews calls loadPageUrl, which loads pageUrl.
        pageUrl = url;
        initViews();
        bindListeners();

        // Set after the views are found, so the web view can take focus, including in touch mode.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        DanMuViewSizer.sizeDanMuViewLandscape(mContext, mainView);
    }

    private void initViews() {

        mainView = findViewById(R.id.view_main);
        backView = findViewById(R.id.view_back);
        refreshView = findViewById(R.id.iv_danmu_gamebox_refresh);
        webView = (ExWebView) findViewById(R.id.webview_danmu_gamebox);
        loadingView = findViewById(R.id.loading);
        loadPageUrl();
    }

    private void bindListeners() {

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackAction();
            }
        });

        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                loadPageUrl();
            }
        });

        loadingView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes every touch on the overlay, so views beneath it receive none while it
                // is shown.
                return true;
            }
        });
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    @SuppressLint("NewApi")
    private void loadPageUrl() {
        try {
            // A new client is installed on each call, including every refresh.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {

                    super.onReceivedError(view, errorCode, description, failingUrl);
                    ToastUtil.show("未知错误，请重新启动");
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);

                    refreshView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // URLs that interceptUrl accepts, and itms-services URLs, are not loaded; all
                    // others load in this same view. Returning true in every case keeps navigation
                    // under this method's control.
                    if (webView.interceptUrl(url)) {

                    } else if (url.startsWith("itms-services")) {

                    } else {
                        view.loadUrl(url);
                    }

                    return true;
                }
            });

            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);

            webView.loadUrl(pageUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closePage() {

        // When the stack is empty, back does nothing.
        if (!DanMuKuViewManager.viewStack.isEmpty()) {

            // close this page: back to the view below it
            DanMuKuViewManager.backToLastView();
        }
    }

    @Override
    protected void onBackAction() {

        closePage();
    }

    @Override
    public void attach() {

        setClickBlankType(2);
        focusFlag = true;
        visibleFlag = true;

        // A new parameter object is made on every attach, for a TYPE_PHONE window centered on
        // screen.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = 1;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void pause() {

        // Re-applies the same landscape sizing as the constructor.
        DanMuViewSizer.sizeDanMuViewLandscape(mContext, mainView);
    }
}
