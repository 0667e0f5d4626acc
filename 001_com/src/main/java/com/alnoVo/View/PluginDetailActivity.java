/*
 * Shows one plugin's detail. The plugin comes serialized in the KEY_PLUGIN_BYTE extra, or it is
 * fetched by id and version and the reply reaches DetailHandler through LoadPluginCallback, which
 * then shows the detail or an error on the state widget. Showing the detail adds a
 * PluginInfoWidget, reveals sharing and may reveal a home link from game info, taken from
 * KEY_GAMEINFO_BYTE or requested by package name and answered as message 1001. The activity
 * listens to PluginInstallCenter from onCreate to onDestroy and refreshes the widget on each
 * plugin event.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.TeldeLin.Share.Main.ShareManager;
import com.app.protocol.GameInfo;
import com.app.protocol.PluginInfo;
import com.app.protocol.PluginListResponse;
import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Widget.PluginInfoWidget;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.download.PluginChangeListener;
import com.alnoVo.download.PluginEvent;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.request.PluginRequests;
import com.alnoVo.request.SoftDataRequest;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

public class PluginDetailActivity extends Activity implements PluginChangeListener {
    private ViewGroup contentLayout;
    private PluginInfoWidget scriptDetailWidget;
    private int scriptId;
    private String version;
    Context context;
    UniversalViewStateWidget stateWidget;
    private View backButton;
    private View shareView;
    PluginInfo scriptInfo;
    /**
     * True only when game info was parsed from the intent. In that case applyGameInfo never
     * reveals the home link.
     */
    boolean hasGameInfo;
    /**
     * When set, the home link and the widget's history and update buttons stay hidden.
     */
    private boolean fromHistory;
    private View appHomeView;
    GameInfo gameInfo;
    /**
     * Created with the activity on the main thread, so its messages are handled there.
     */
    Handler handler = new DetailHandler(this);

    // Lets the handler class reach the private method.
    static void accessApplyGameInfo(PluginDetailActivity activity, GameInfo gameInfo) {
        activity.applyGameInfo(gameInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_plugin_detail);
        initViews();
        readIntentExtras();
        // Registered here and removed in onDestroy, so plugin events reach the widget only while
        // the activity exists.
        PluginInstallCenter.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginInstallCenter.getInstance().removeListener(this);
    }

    private void initViews() {
        this.backButton = findViewById(R.id.btn_back);
        this.appHomeView = findViewById(R.id.tv_app_home);
        this.shareView = findViewById(R.id.iv_share);
        this.contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        this.stateWidget = (UniversalViewStateWidget) findViewById(R.id.widget_universal_view_state);
        this.stateWidget.setOnViewClickListener(new RetryClickListener(this));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.shareView.setVisibility(View.GONE);
        this.shareView.setOnClickListener(new ShareClickListener(this));
        this.appHomeView.setVisibility(View.GONE);
        this.appHomeView.setOnClickListener(new AppHomeClickListener(this));
    }

    private void readIntentExtras() {
        try {
            // If reading the id or version throws, the method returns with no detail shown and no
            // request sent.
            this.scriptId = getIntent().getIntExtra("KEY_ID", 0);
            this.version = getIntent().getStringExtra("KEY_VERSION");
        } catch (Exception e) {
            return;
        }
        try {
            this.fromHistory = getIntent().getBooleanExtra("KEY_IS_FROM_HISTORY", false);
        } catch (Exception e) {
        }
        try {
            // A missing or unparsable extra leaves scriptInfo null, which leads to the fetch
            // below.
            if (getIntent().hasExtra("KEY_PLUGIN_BYTE")) {
                this.scriptInfo = PluginInfo.parseFrom(getIntent().getByteArrayExtra("KEY_PLUGIN_BYTE"));
            }
        } catch (Exception e) {
        }
        if (this.scriptInfo != null) {
            showScriptDetail();
        } else {
            loadScriptDetail();
        }
    }

    /**
     * Shows the loading state and requests the plugin. The retry button also calls this.
     */
    final void loadScriptDetail() {
        this.stateWidget.showLoading();
        PluginRequests.sendPluginByName(this.scriptId, this.version, new LoadPluginCallback(this));
    }

    /**
     * Requires scriptInfo to be set. A missing or unparsable game-info extra is swallowed and
     * leaves hasGameInfo false.
     */
    final void showScriptDetail() {
        Logger.debug("PluginDetailActivity", "script id " + this.scriptInfo.getId());
        try {
            this.gameInfo = GameInfo.parseFrom(getIntent().getByteArrayExtra("KEY_GAMEINFO_BYTE"));
            this.hasGameInfo = true;
        } catch (Exception e) {
        }
        this.shareView.setVisibility(View.VISIBLE);
        this.scriptDetailWidget = new PluginInfoWidget(this.context, this.scriptInfo);
        this.scriptDetailWidget.setOnClickGuideListener(new GuideClickListener(this));
        this.contentLayout.addView(this.scriptDetailWidget);
        // Game info is looked up only when the detail is not from history and the plugin has a
        // package name; without a package name the home link stays hidden.
        if (this.fromHistory) {
            this.appHomeView.setVisibility(View.GONE);
            this.scriptDetailWidget.setHistoryBtnVisible(false);
            this.scriptDetailWidget.setUpdateBtnVisible(false);
        } else if (!TextUtils.isEmpty(this.scriptInfo.getPackageName())) {
            if (this.gameInfo == null) {
                // The handler's case 1001 receives this reply as a GameInfo.
                SoftDataRequest.requestSoftDataByPackage(this.context, this.scriptInfo.getPackageName(), this.handler);
            } else {
                applyGameInfo(this.gameInfo);
            }
        }
    }

    /**
     * A null argument is ignored. Example: game info from the intent with a home URL sets
     * hasGameInfo, so the link stays hidden; the same info arriving by request shows it.
     */
    private void applyGameInfo(GameInfo gameInfo) {
        if (gameInfo != null) {
            this.gameInfo = gameInfo;
            if (this.gameInfo != null && !TextUtils.isEmpty(this.gameInfo.getHomeUrl()) && !this.hasGameInfo) {
                this.appHomeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPluginChanged(PluginEvent event, Object... params) {
        // Before the detail is shown the widget is null, and events are ignored.
        if (this.scriptDetailWidget != null) {
            this.scriptDetailWidget.onRefresh();
        }
    }

    /** Retry button of the state widget: loads the plugin detail again. */
    static class RetryClickListener implements View.OnClickListener {
        final PluginDetailActivity activity;

        RetryClickListener(PluginDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.loadScriptDetail();
        }
    }

    /** Back button: closes the detail screen. */
    static class BackClickListener implements View.OnClickListener {
        final PluginDetailActivity activity;

        BackClickListener(PluginDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    /**
     * Share icon: builds a web-page post and opens the share dialog. The icon is hidden until
     * showScriptDetail, so scriptInfo is set here.
     */
    static class ShareClickListener implements View.OnClickListener {
        final PluginDetailActivity activity;

        ShareClickListener(PluginDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            EventReporter.reportTETabShareClick(this.activity.context, this.activity.scriptInfo.getId());
            Post p = new Post();
            p.setState(ContentType.ST_WEBPAGE);
            p.setSubtitle(StringUtils3.format(this.activity.context.getString(R.string.script_share_to_other_content, new Object[]{this.activity.scriptInfo.getName()}), new Object[0]));
            // Example: script id 42 gives prefixShareUrl + "?script_id=42&script_type=0&pl=102".
            p.setUrl(ApiUrls.prefixShareUrl + "?script_id=" + this.activity.scriptInfo.getId() + "&script_type=0&pl=102");
            p.setAuthor(StringUtils3.format(this.activity.context.getString(R.string.script_share_to_link, new Object[]{this.activity.scriptInfo.getName(), p.getUrl()}), new Object[0]));
            p.setSummary(this.activity.scriptInfo.getName());
            p.setImage(this.activity.context.getString(R.string.script_share_to_weibo_content));
            ShareManager.getInstance(this.activity.context).showExtendedShareDialog(this.activity.context, p);
        }
    }

    /** Home link: opens the game's home page (shown only when gameInfo has a home URL). */
    static class AppHomeClickListener implements View.OnClickListener {
        final PluginDetailActivity activity;

        AppHomeClickListener(PluginDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (this.activity.gameInfo == null) {
                return;
            }
            Intent intent = new Intent(this.activity.context, SimpleWebViewActivity.class);
            intent.putExtra("webview_url", this.activity.gameInfo.getHomeUrl());
            intent.putExtra("webview_title", this.activity.scriptInfo.getName());
            this.activity.context.startActivity(intent);
        }
    }

    /**
     * Reply of the plugin-by-id request. The first plugin of the list becomes the shown one; the
     * handler then gets 2 (loaded), 3 (no data) or 1 (network error).
     */
    static class LoadPluginCallback implements ResultCallback {
        final PluginDetailActivity activity;

        LoadPluginCallback(PluginDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(int code, Object data) {
            if (data instanceof PluginListResponse && ((PluginListResponse) data).getPluginsCount() > 0) {
                // scriptInfo is set before the message is sent, so case 2 can show it.
                this.activity.scriptInfo = ((PluginListResponse) data).getPlugins(0);
                this.activity.handler.sendEmptyMessage(2);
            } else {
                this.activity.handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onFailure(int code, Object data) {
            this.activity.handler.sendEmptyMessage(3);
        }

        @Override
        public void onNetError() {
            this.activity.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Guide button: opens the guide URL in the web view and passes a post so the page can be
     * shared.
     */
    static class GuideClickListener implements View.OnClickListener {
        final PluginDetailActivity activity;

        GuideClickListener(PluginDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.activity.context, SimpleWebViewActivity.class);
            intent.putExtra("webview_url", this.activity.scriptInfo.getGuideUrl());
            intent.putExtra("webview_title", this.activity.context.getString(R.string.use_guide));
            Post p = new Post();
            p.setState(ContentType.ST_WEBPAGE);
            p.setTitle(this.activity.scriptInfo.getName() + "脚本使用教程");
            p.setImage(this.activity.context.getString(R.string.script_share_to_weibo_content));
            if (this.activity.scriptInfo.getGuideUrl().startsWith("http://") || this.activity.scriptInfo.getGuideUrl().startsWith("https://")) {
                p.setUrl(this.activity.scriptInfo.getGuideUrl());
            } else {
                p.setUrl("http://" + this.activity.scriptInfo.getGuideUrl());
            }
            intent.putExtra("shareParams", p);
            intent.putExtra("WEBVIEW_SCRIPT_ID", this.activity.scriptInfo.getId());
            this.activity.context.startActivity(intent);
        }
    }

    /**
     * Runs the load results on the main thread: 1 shows the network error, 2 shows the detail, 3
     * shows the no-data error, and 1001 carries game info.
     */
    static class DetailHandler extends Handler {
        final PluginDetailActivity activity;

        DetailHandler(PluginDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    this.activity.stateWidget.showError(R.string.net_error);
                    return;
                case 2:
                    // The detail widget is built before the content state is shown.
                    this.activity.showScriptDetail();
                    this.activity.stateWidget.showContent();
                    return;
                case 3:
                    this.activity.stateWidget.showError(R.string.no_script_detail_data);
                    return;
                case 1001:
                    // Game info is applied only when its nested package name is not empty.
                    if (!TextUtils.isEmpty(((GameInfo) msg.obj).getSoftData().getBaseInfo().getFileInfo().getPackageName())) {
                        PluginDetailActivity.accessApplyGameInfo(this.activity, (GameInfo) msg.obj);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
