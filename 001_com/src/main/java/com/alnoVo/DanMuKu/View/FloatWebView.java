/*
 * Shows a web page from a GroupMember inside a floating page with an action bar. The constructor
 * signs the member's URL through SignatureUtils, sets the title and shows the share button only
 * when the member has a post. It then adds the web content and starts loading. FloatWebViewClient
 * and PageFinishedRunnable read webView and loadingView to reveal the page after loading. Back
 * moves through web history first, then tears the web view down and returns to the previous view.
 */
package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.TeldeLin.Share.Main.ShareManager;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.GroupMember;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.alnoVo.Utils.SignatureUtils;
import com.alnoVo.Widget.ExWebView;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

@SuppressLint({"InflateParams","SetJavaScriptEnabled","SdCardPath"})
public class FloatWebView extends ActionBarPage {

    // Set to null by clearWebView; code that runs later checks for null before using it.
    ExWebView webView;

    View loadingView;

    private String pageUrl;

    private WebViewClient webViewClient = new FloatWebViewClient(this);

    private Post post;

    public FloatWebView(Context context, Object data) {
        super(context, data);
        // The data must be a GroupMember, or this cast throws ClassCastException.
        GroupMember item = (GroupMember) data;

        pageUrl = item.url;
        post = item.post;

        // The URL is signed before it is logged or loaded, so the signed form is the one that is
        // actually requested.
        pageUrl = SignatureUtils.signRequest(pageUrl);

        Logger.debug("FloatWebView", "url:" + pageUrl);

        setActionBarTitle(item.title);
        showActionBarLeft();
        // Share needs the post in onActionBarRightClick, so the right button is offered only when
        // a post exists.
        if (post != null) {
            setActionBarRightText(this.context.getString(R.string.share));
        } else {
            hideActionBarRight();
        }

        View v = LayoutInflater.from(context).inflate(R.layout.float_webview, null);

        webView = (ExWebView) v.findViewById(R.id.web_view);
        loadingView = v.findViewById(R.id.loading);
        addContent(v);

        initWebView();

        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onActionBarRightClick() {
        ShareManager.getInstance(context).dispatchShareEvent(context, post, false);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultFontSize(18);

        // WebView reads this value as a percentage, so pages start at 120 percent scale.
        webView.setInitialScale(120);

        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onClickBack() {
        // While the page has its own history, back steps through it; only on the first page does
        // back close this view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // The web view is destroyed before the manager switches views, and the field is nulled
            // so a pending PageFinishedRunnable skips it.
            clearWebView();
            DanMuKuViewManager.backToLastView();
            super.onClickBack();
        }
    }

    @Override protected void onBackKey() {
        onClickBack();
    }

    // Teardown order matters: the web view is paused and its history and cache are cleared, then
    // it loads a blank page, and only after that are its child views removed and it is destroyed.
    private void clearWebView() {
        if (webView != null) {
            webView.clearAnimation();
            pauseWebView();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pauseWebView() {
        // WebView.onPause exists only from Honeycomb on, so older devices skip the pause step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void attach() {
        visibleFlag = true;

        setClickBlankType( 2 );

        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = 1;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void onBlankClick() {
        super.onBlankClick();
        // A tap outside the page also switches the manager to view 1000.
        DanMuKuViewManager.showView(1000);
    }



}
