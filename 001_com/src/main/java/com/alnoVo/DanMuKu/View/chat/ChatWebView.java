/*
 * Floating panel that hosts a web page for a ChatTarget. Its back, open-in-browser, reload and
 * more buttons are wired to small listener classes that reach into its package-private fields. The
 * constructor configures the WebView, attaches a ChatWebViewClient and loads target.url.
 * target.url, firstLoad and backCount are shared state: the client replaces the start URL on the
 * first navigation, the touch listener raises backCount and the back listener lowers it while
 * stepping back.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.Widget.ExWebView;
import com.xxnews.R;

public class ChatWebView extends BaseFloatView {

    ChatTarget target;

    Context webContext;

    ExWebView webView;

    View menuLayout;


    /**
     * Cleared by ChatWebViewClient once the first navigated URL has been stored as the start URL.
     */
    boolean firstLoad = true;

    /**
     * Rises on each touch-down and falls on each in-page back step; back navigation inside the
     * page stops once it reaches -10 or lower.
     */
    int backCount = 0;

    public ChatWebView(Context context, ChatTarget target) {
        super(context);

        visibleFlag = true;
        this.target = target;
        webContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_chat_webview, this);


        DanMuViewSizer.sizeDanMuView(context, findViewById(R.id.main));

        menuLayout = findViewById(R.id.layout_menu);
        menuLayout.setVisibility(GONE);

        webView = (ExWebView) findViewById(R.id.webview);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        findViewById(R.id.btn_back_layout).setOnClickListener(new ChatBackClickListener(this));
        findViewById(R.id.btn_web_layout).setOnClickListener(new ChatBrowserClickListener(this));
        findViewById(R.id.btn_refresh_web_layout).setOnClickListener(new ChatReloadClickListener
                (this));
        findViewById(R.id.btn_more_layout).setOnClickListener(new ChatMenuClickListener(this));

        // Installed before loadUrl, so links followed later load in this view rather than in an
        // external app.
        webView.setWebViewClient(new ChatWebViewClient(this));


        try {
            webView.loadUrl(this.target.url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setOnTouchListener(new ChatTouchListener(this));


    }


    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void attach() {
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
        // Full width, unlike the other panels here, which keep the default width.
        winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onBlankClick() {
        // Only type 1101 reacts to a tap outside the content, returning to the view tagged 1000.
        switch (target.type) {
            case 1101:
                DanMuKuViewManager.backToViewByTag(1000);
                break;
            default:
                break;
        }

    }

}
