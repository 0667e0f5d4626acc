/*
 * Hosts a web page in an ExWebView, chosen by the intent's intent_key. Key 0 loads the speed page,
 * showing a persisted on/off speed switch and a first-use dialog. Key 1 loads the community page
 * with the switch hidden. onCreate binds the views, picks the URL and title, signs the URL with
 * SignatureUtils and loads it. Page-load errors and retry clicks both end in a network check that
 * shows either the WebView or a no-network state. Image picks requested by the page go to a camera
 * or gallery activity, and onActivityResult hands the chosen path, or a refusal, back to the
 * WebView.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Photo.PicChooseActivity;
import com.alnoVo.DialogView.onConfirmSelectListener;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.SignatureUtils;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.ExWebView;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.download.PluginInstallCenter;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.SwitchUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.state.callback.OnViewClickListener;
import com.xxnews.R;

import java.io.File;
import java.util.List;

public class QuanActivity extends ProgressDialogFragment implements OnViewClickListener {
    private XxTopbar topBar;
    ImageButton speedSwitch;
    private LinearLayout speedLayout;

    Context context;
    private String url;

    public ExWebView webView;

    /**
     * Set just before the camera activity starts and read when request code 0 returns, so the
     * captured file's path can be handed to the page.
     */
    File photoFile;

    UniversalViewStateWidget viewState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_quan);

        // 初始化上下文
        context = this;

        // initViews must come first, because dismissDialog styles speedSwitch, retitles topBar and
        // toggles speedLayout, and all three are bound there.
        initViews();
        dismissDialog();

        url = SignatureUtils.signRequest(url);
        webView.loadUrl(url);
        viewState.hideLoading();
    }

    private void dismissDialog() {
        // The preference is_open_xx_speed defaults to true when unset. Both branches request
        // focus; only the icon depends on the stored value.
        if (PrefsUtils.getBoolean("is_open_xx_speed", true)) {
            speedSwitch.setBackgroundResource(R.drawable.icon_switch_on);
            speedSwitch.requestFocus();
        } else {
            speedSwitch.setBackgroundResource(R.drawable.icon_switch_off);
            speedSwitch.requestFocus();
        }

        Intent intent = getIntent();
        // A missing extra yields -1, which falls to default and keeps the title set in initViews.
        int intentKey = intent.getIntExtra("intent_key", -1);
        switch (intentKey) {
            case 0:
                url = "http://cdn.assistant.example/jc/";
                // Replaces the community title that initViews set.
                topBar.setTitle(R.string.find_xx_speed);
                speedLayout.setVisibility(View.VISIBLE);
                // Only the speed page offers the switch and the first-use dialog.
                showSpeedDialog();
                break;

            case 1:
                url = "http://bbs.assistant.example/m.htm";
                topBar.setTitle(R.string.find_xx_circle);
                speedLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void initViews() {
        speedLayout = (LinearLayout) findViewById(R.id.open_speed_layout);
        // Hidden by default; only intent_key 0 makes it visible.
        speedLayout.setVisibility(View.GONE);
        speedSwitch = (ImageButton) findViewById(R.id.open_speed);

        webView = (ExWebView) findViewById(R.id.quan);
        topBar = (XxTopbar) findViewById(R.id.top_bar);

        viewState = (UniversalViewStateWidget) findViewById(R.id.widget_universal_view_state);
        viewState.setOnViewClickListener(this);

        // Connectivity is checked once here. Later changes are picked up only by the error handler
        // and by retry.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.setVisibility(View.VISIBLE);
            viewState.showContent();
        } else {
            webView.setVisibility(View.GONE);
            viewState.showNoNetwork();
        }

        topBar.setTitle(R.string.find_xx_circle);
        topBar.setDefaultStyle();
        topBar.setLeftButton(R.drawable.icon_back_selector, new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        speedSwitch.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 检测模拟器环境
                if (SwitchUtils.isEmulator()) {
                    DialogUtils.showTwoButtonDialog(context, getString(R.string.tips),
                            getString(R.string.xx_simulator_env_ban_speed_content),
                            getString(R.string.i_know), null, (OnClickListener) null, (OnClickListener) null, true, true);
                } else {
                    // The click reads the current flag and writes its opposite; a stored true, or
                    // no stored value, turns the switch off.
                    if (PrefsUtils.getBoolean("is_open_xx_speed", true)) {
                        speedSwitch.setBackgroundResource(R.drawable.icon_switch_off);
                        PrefsUtils.putBoolean("is_open_xx_speed", false);

                        // Turning the switch off deletes speedm.json under the app's private data
                        // directory, built from Params.packageName, through
                        // Utility.doRemoveFileProxy.
                        String path = "/data/data/" + Params.packageName + "/xx-filter/speedm.json";
                        Utility.doRemoveFileProxy(path);
                        EventReporter.reportSpeedSwitchClick(context, false);
                    } else {
                        speedSwitch.setBackgroundResource(R.drawable.icon_switch_on);
                        PrefsUtils.putBoolean("is_open_xx_speed", true);

                        // Turning the switch on asks PluginInstallCenter to update the speed
                        // packages. Both directions are reported with the new state.
                        PluginInstallCenter.updateSpeedPackages();
                        EventReporter.reportSpeedSwitchClick(context, true);
                    }
                }
            }
        });

        // Load errors only post message 1 to handler, which decides what to show.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                handler.sendEmptyMessage(1);
            }
        });

        webView.setImageChooser(true, new ExWebView.OnChooseImageListener() {
            @Override
            public void onUsePhoto() {
                // The temp file is named from the current time in milliseconds, narrowed to int,
                // followed by .jpg.
                photoFile = Utility.getTempPath(context, (int) System.currentTimeMillis() + ".jpg");
                Uri uri = Uri.fromFile(photoFile);
                // 100 is converted by densityDips2Pixels, and the result is used as both the width
                // and the height for the capture screen.
                int width = Utility.densityDips2Pixels(context, 100);
                Intent intent = BigImageWithCaptureEdtionActivity.createLauncherIntent(context,
                        uri, width, width, null);
                // Request code 0 is matched by the camera branch in onActivityResult.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onUseGalleryPick() {
                Intent intent = new Intent(context, PicChooseActivity.class);
                // Limits the gallery to one image and asks for the editor; request code 1 is
                // matched in onActivityResult.
                intent.putExtra(PicChooseActivity.KEY_IMAGE_MAX_COUNT, 1);
                intent.putExtra(PicChooseActivity.KEY_LAUNCH_IMAGE_EDITOR_NEEDED, true);
                QuanActivity.this.startActivityForResult(intent, 1);
            }


        });
    }

    private void showSpeedDialog() {
        // The dialog appears whenever this preference is true, which is the default. The yes
        // callback is empty, so confirming only closes it.
        boolean shouldShowSpeedDialog = PrefsUtils.getBoolean("is_need_xx_speed_dialog", true);
        if (shouldShowSpeedDialog) {
            DialogUtils.showConfirmDialog2(this, (String) getResources().getText(R.string.speed_dialog_title), (String) getResources().getText(
                    R.string.find_xx_speed_dialog), new onConfirmSelectListener() {
                public void onSelectYes(Context context) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the icon matches the stored flag.
        if (PrefsUtils.getBoolean("is_open_xx_speed", true)) {
            speedSwitch.setBackgroundResource(R.drawable.icon_switch_on);
        } else {
            speedSwitch.setBackgroundResource(R.drawable.icon_switch_off);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRetryClick() {
        // The reload at the end of this method starts immediately, while the network check and
        // view swap wait 500 ms.
        viewState.showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(QuanActivity.this)) {
                    webView.setVisibility(View.VISIBLE);
                    viewState.showContent();
                    // Installs a new client that, like the one in initViews, routes load errors to
                    // handler message 1.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedError(
                                WebView view, int errorCode, String description, String failingUrl) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                } else {
                    webView.setVisibility(View.GONE);
                    viewState.showNoNetwork();
                }

                viewState.hideLoading();
            }
        }, 500L);
        webView.loadUrl(url);
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, such as a cancel, still calls receiveFile(false, null), so the
        // page's pending image request always gets an answer.
        if (resultCode != RESULT_OK) {
            webView.receiveFile(false, null);
            return;
        }

        switch (requestCode) {
        case 0:
            // photoFile is null if this result arrives without onUsePhoto having run in this
            // instance, and that case is answered as a failure.
            if (photoFile != null) {
                webView.receiveFile(true, photoFile.getAbsolutePath());
            } else {
                webView.receiveFile(false, null);
            }
            break;
        case 1:
            // Only the first path is used, which matches the maximum count of 1 requested from the
            // gallery.
            if (data != null && data.hasExtra("photoPathListExtraKey")) {
                List<String> list = data.getStringArrayListExtra("photoPathListExtraKey");

                if (list != null && list.size() > 0) {
                    String path = list.get(0);
                    webView.receiveFile(true, path);
                    // This break skips the failure call below; a missing or empty list falls
                    // through to it.
                    break;
                }
            }
            webView.receiveFile(false, null);
            break;
        default:
            break;
        }

    }

    /**
     * Created during construction, so messages are handled on that thread's looper. Only what == 1
     * is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Chooses between the page and the no-network state from current connectivity, not
                // from the error code.
                if (NetworkUtils.isNetworkAvailable(QuanActivity.this)) {
                    webView.setVisibility(View.VISIBLE);
                    viewState.showContent();
                } else {
                    webView.setVisibility(View.GONE);
                    viewState.showNoNetwork();
                }
                viewState.hideLoading();
            }
        }
    };
}
