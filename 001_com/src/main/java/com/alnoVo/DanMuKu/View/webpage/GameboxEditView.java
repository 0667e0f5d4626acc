/*
 * A floating web page that loads DanMuKuService.gameBoxUrl and exposes a JsBridge to page scripts
 * as GPP. Refresh reloads either a URL typed into a hidden edit field or the web view's original
 * URL; in debuggable builds, a long press on the title swaps the title for that field. Back first
 * walks the web view's history and only then pops DanMuKuViewManager's view stack. hide registers
 * the page with EventCenter for event 1010, destroy unregisters it, and onEvent loads the first
 * event parameter through loadPage.
 */
package com.alnoVo.DanMuKu.View.webpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.Tool.JsBridge;
import com.alnoVo.View.xxApplication;
import com.alnoVo.Widget.ExWebView;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;

public class GameboxEditView extends BaseWebPage implements FloatViewCallback {

    Handler handler = new Handler();
    TextView titleView;
    EditText urlEditText;

    public GameboxEditView(Context context, Object arg) {
        super(context, arg);

        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

        inflater.inflate(R.layout.view_danmuku_gamebox, this);
        initViews();
        bindListeners();

        // Runs after inflation, so mainView is already found.
        DanMuViewSizer.sizeDanMuViewLandscape(context, mainView);
    }

    /**
     * Also called from pause, so the page is re-sized whenever it pauses.
     */
    public void refreshLayout() {

        DanMuViewSizer.sizeDanMuViewLandscape(mContext, mainView);
    }

    private void initViews() {

        mainView = findViewById(R.id.view_main);
        backView = findViewById(R.id.view_back);
        urlEditText = (EditText) findViewById(R.id.edit_web_url);
        titleView = (TextView) findViewById(R.id.title_gamebox);
        refreshView = findViewById(R.id.iv_danmu_gamebox_refresh);
        webView = (ExWebView) findViewById(R.id.webview_danmu_gamebox);
        loadingView = findViewById(R.id.loading);
        // The first load starts here, before bindListeners runs, so no button listeners exist yet
        // when loading begins.
        loadWebPage();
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

                // Swapped before loading; onPageFinished swaps them back.
                refreshView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                String strUrl = urlEditText.getText().toString().trim();
                // The typed URL is used only when the field is visible and not empty after
                // trimming. For example, "  " trims to empty and falls back to the original URL of
                // the current page.
                if (urlEditText.getVisibility() == View.VISIBLE && !strUrl.isEmpty()) {
                    webView.loadUrl(strUrl);
                } else {
                    webView.loadUrl(webView.getOriginalUrl());
                }
            }
        });

        // Swallows touches while the loading overlay is shown.
        loadingView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        titleView.setLongClickable(true);
        titleView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The edit field can appear only in debuggable builds. Returning false reports the
                // long press as not handled.
                if (xxApplication.isDebuggableApp()) {
                    titleView.setVisibility(View.GONE);
                    urlEditText.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }

    @Override
    public void hide() {

        // Registration happens on hide and lasts until destroy, so events for id 1010 reach
        // onEvent while the page is hidden.
        EventCenter.getInstance().register(1010, this);
    }

    @Override
    public void destroy() {

        EventCenter.getInstance().unregister(1010, this);
    }

    @SuppressLint("NewApi")
    private void loadWebPage() {

        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {

                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Log.e("my", "webview onReceivedError " + failingUrl);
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

                    Log.e("my", "url change:" + url);

                    // wvjbscheme URLs are never loaded; every other URL reloads in this view, and
                    // true is always returned.
                    if (url.startsWith("wvjbscheme")) {
                    } else {
                        view.loadUrl(url);
                    }

                    return true;
                }
            });

            // The bridge receives the Handler created with this page, tied to the constructing
            // thread's looper.
            webView.addJavascriptInterface(new JsBridge(mContext, handler), "GPP");

            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);

            Logger.debug("GameboxView", "DanMuKuService.gameBoxUrl " + DanMuKuService.gameBoxUrl);
            // Reads the static gameBoxUrl at load time, so it must be set before this page is
            // built.
            webView.loadUrl(DanMuKuService.gameBoxUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBackAction() {

        // History inside the web view is used up before the page itself closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!DanMuKuViewManager.viewStack.isEmpty()) {
            // close this page: back to the view below it
            DanMuKuViewManager.backToLastView();
        }
    }

    @Override
    public void attach() {

        // Same window setup as GameboxDetailView, but visibleFlag is left unchanged.
        setClickBlankType(2);
        focusFlag = true;

        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = 1;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void pause() {

        refreshLayout();
    }

    @Override
    public void onEvent(int eventId, Object... params) {

        // Every event delivered here is treated as a URL load. params must hold at least one
        // element and the first must be a String, or the index or the cast throws.
        loadPage((String) params[0]);
    }
}
