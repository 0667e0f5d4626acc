/*
 * Shows a URL from intent extras in an ExWebView, passing it through SignatureUtils.signRequest
 * before loading. A loading view is shown until the first page finishes. Links go first to
 * ExWebView.interceptUrl, then weixin-scheme links are sent to an external app and all others load
 * in place. File uploads are handled through a chooser dialog, and the result comes back through
 * onActivityResult to webView.receiveFile. When opened from the float view with a source package
 * name, finishing relaunches that package through AppTool.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.ApkInstallHelper;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.SignatureUtils;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.ExWebView;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.garrofen.widget.ChromeClientBase;
import com.garrofen.widget.FileChooserListener;
import com.xxnews.R;

import java.io.File;
import java.net.URI;
import java.util.List;

@SuppressLint("NewApi")
public class SimpleWebViewActivity extends ProgressDialogFragment{
    private String url;
    private String title;

    private Post shareParams;

    Context context;
    ExWebView webView;
    View loadingView;
    /**
     * Created on the first chooser request in the app's external files directory and then reused;
     * a successful request code 0 returns its path to the page.
     */
    File tmpFile;
    /**
     * Both this flag and fromPackageName must be set for finish() to relaunch the source app.
     */
    private boolean isFromFloatView;
    private String fromPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissDialog();
    }

    /**
     * Builds the whole screen despite its name: it sets the layout, reads the extras, signs the
     * URL and then calls initViews, which starts loading.
     */
    protected void dismissDialog() {
        setContentView(R.layout.view_simple_webview);
        context = this;
        Intent intent = getIntent();
        //intent中没有url，则提示链接为空并关闭当前界面
        if(!intent.hasExtra("webview_url")){
            ToastUtils.show(this, "链接为空");
            finish();
        }else{
            url = intent.getStringExtra("webview_url");
            title = intent.getStringExtra("webview_title");
            //有url但不存在，也提示链接为空并关闭当前界面
            if(url == null || url.isEmpty()){
                ToastUtils.show(this, "链接为空");
                finish();
            }
        }

        if(getIntent().hasExtra("shareParams")){
            shareParams = (Post) getIntent().getSerializableExtra("shareParams");
        }

        // These log the URL before signing; the loaded URL is the signed one from the next step.
        Logger.info("SimpleWebViewActivity", url);
        Logger.info("SimpleWebViewActivity", title);

        url = SignatureUtils.signRequest(url);

        // The hasExtra checks leave the defaults (false and null) when the launcher omits these
        // extras.
        if(getIntent().hasExtra("WEBVIEW_IS_FROM_FLOAT_VIEW")){
            isFromFloatView = getIntent().getBooleanExtra("WEBVIEW_IS_FROM_FLOAT_VIEW", false);
        }

        if(getIntent().hasExtra("WEBVIEW_FROM_PKGNAME")){
            fromPackageName = getIntent().getStringExtra("WEBVIEW_FROM_PKGNAME");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // destroy is wrapped so an exception during teardown is only logged.
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception ex) {
            Logger.printException("SimpleWebViewActivity", ex);
        }
    }

    private void initViews() {

        webView = (ExWebView) findViewById(R.id.webview);
        loadingView = findViewById(R.id.loading);
        loadWebContent();
    }

    /*
     * 返回WebView的当前网页
     */
    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only on the first page does it hide the
        // keyboard and close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ActivityStack.hideSoftInput(this);
            super.onBackPressed();
        }
    }

    private boolean openExternalUrl(String url) {

        Intent intent = new Intent();
        try {
            // Parsing through java.net.URI makes a malformed URL throw here, and it is caught with
            // the launch failure, so both return false.
            URI uri = new URI(url);
            intent.setData(Uri.parse(uri.toString()));
            startActivity(intent);
        } catch (Exception ex) {
            Logger.printException("SimpleWebViewActivity", ex);
            return false;
        }
        return true;
    }

    private void loadWebContent() {
        try {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView arg0, int arg1, String arg2,
                                            String arg3) {
                    super.onReceivedError(arg0, arg1, arg2, arg3);
                    Toast.makeText(SimpleWebViewActivity.this,
                            getResources().getString(R.string.net_error),
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPageFinished(WebView arg0, String arg1) {
                    super.onPageFinished(arg0, arg1);
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.debug("SimpleWebViewActivity", "shouldOverrideUrlLoading url "
                            + url);
                    // Returning true stops the WebView from loading the URL itself, so ordinary
                    // links are loaded by hand below. The result becomes false only when an
                    // external weixin launch fails.
                    boolean result = true;

                    // interceptUrl returning true means ExWebView consumed the link, and nothing
                    // else is done.
                    if (!webView.interceptUrl(url)) {
                        if ("weixin".equals(Uri.parse(url).getScheme())) {
                            // A weixin link is opened only when the com.tencent.mm package is
                            // installed; otherwise a toast is shown and the link is still
                            // consumed.
                            if (ApkInstallHelper.isPackageInstalled(view.getContext(), "com.tencent.mm")) {
                                result = openExternalUrl(url);
                            } else {
                                ToastUtils.showWithAppContext("暂未安装微信");
                            }
                        } else {
                            view.loadUrl(url);
                        }
                    }

                    return result;
                }
            });
            ChromeClientBase chromeClient = new ChromeClientBase() {

                // Only calls super, so the page title is not shown anywhere here.
                public void onReceivedTitle(WebView paramWebView,
                                            String paramString) {
                    super.onReceivedTitle(paramWebView, paramString);
                }
            };
            webView.setWebChromeClient(chromeClient);

            // On a chooser request the image dialog targets tmpFile, and the listener passed in
            // answers the page with no file.
            webView.setFileChooser(true, new FileChooserListener() {
                @Override
                public void onOpenChooser(String s) {
                    if (tmpFile == null) {
                        tmpFile = new File(context.getExternalFilesDir(""), "tmp.png");
                    }

                    DialogUtils.showChooseImageDialog(SimpleWebViewActivity.this, tmpFile, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            webView.receiveFile(false, null);
                        }
                    });
                }
            });

            // The loading view is shown before the load starts; onPageFinished hides it.
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A non-OK result always answers with no file. Request 0 returns tmpFile's path, and
        // request 1 returns the first entry of "photoPathListExtraKey", or no file when the list
        // is missing or empty. An OK result with any other code sends no answer.
        if (resultCode != RESULT_OK) {
            webView.receiveFile(false, null);
        } else {
            switch (requestCode) {
                case 0:
                    if (tmpFile != null) {
                        webView.receiveFile(true, tmpFile.getAbsolutePath());
                    } else {
                        webView.receiveFile(false, null);
                    }
                    break;
                case 1:
                    if (intent != null && intent.hasExtra("photoPathListExtraKey")) {
                        List<String> uploadList = (List<String>) intent.getStringArrayListExtra("photoPathListExtraKey");
                        if (uploadList != null && uploadList.size() > 0) {
                            webView.receiveFile(true, uploadList.get(0));
                        } else {
                            webView.receiveFile(false, null);
                        }
                    } else {
                        webView.receiveFile(false, null);
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Relaunching the source package happens after super.finish(), and only when it was opened
        // from the float view with a non-empty package name.
        if(isFromFloatView && !StringUtils3.isEmpty(fromPackageName)){
            AppTool.launchGameAndMonitor(fromPackageName,this);
        }
    }
}
