package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.GameInfo;
import com.app.protocol.PluginInfo;
import com.alnoVo.Widget.PluginInfoWidget;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.download.PluginChangeListener;
import com.alnoVo.download.PluginEvent;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.request.PluginRequests;
import com.alnoVo.request.SoftDataRequest;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

/**
 * Shows one plugin's detail. It uses the PluginInfo bytes passed in the intent when they parse,
 * and otherwise requests the plugin by id and version.
 */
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
    boolean hasGameInfo;
    private boolean fromHistory;
    private View appHomeView;
    GameInfo gameInfo;
    Handler handler = new PluginDetailActivity$7(this);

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
        // Registered here and removed in onDestroy. Plugin changes refresh the detail widget only
        // once it exists.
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
        this.stateWidget.setOnViewClickListener(new PluginDetailActivity$1(this));
        this.backButton.setOnClickListener(new PluginDetailActivity$2(this));
        this.shareView.setVisibility(8);
        this.shareView.setOnClickListener(new PluginDetailActivity$3(this));
        this.appHomeView.setVisibility(8);
        this.appHomeView.setOnClickListener(new PluginDetailActivity$4(this));
    }

    private void readIntentExtras() {
        // If reading the id or version throws, the method returns and nothing is shown or loaded.
        try {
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
            // A missing or unparsable payload leaves scriptInfo null, which falls through to the
            // network load.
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

    final void loadScriptDetail() {
        this.stateWidget.showLoading();
        PluginRequests.sendPluginByName(this.scriptId, this.version, new PluginDetailActivity$5(this));
    }

    final void showScriptDetail() {
        Logger.debug("PluginDetailActivity", "script id " + this.scriptInfo.getId());
        try {
            // hasGameInfo becomes true only when the intent's GameInfo parses. A failure leaves it
            // false without stopping the detail view.
            this.gameInfo = GameInfo.parseFrom(getIntent().getByteArrayExtra("KEY_GAMEINFO_BYTE"));
            this.hasGameInfo = true;
        } catch (Exception e) {
        }
        this.shareView.setVisibility(0);
        this.scriptDetailWidget = new PluginInfoWidget(this.context, this.scriptInfo);
        this.scriptDetailWidget.setOnClickGuideListener(new PluginDetailActivity$6(this));
        this.contentLayout.addView(this.scriptDetailWidget);
        // Entries opened from history hide the home link and the history and update buttons, and
        // skip the game info lookup.
        if (this.fromHistory) {
            this.appHomeView.setVisibility(8);
            this.scriptDetailWidget.setHistoryBtnVisible(false);
            this.scriptDetailWidget.setUpdateBtnVisible(false);
        } else if (!TextUtils.isEmpty(this.scriptInfo.getPackageName())) {
            if (this.gameInfo == null) {
                SoftDataRequest.requestSoftDataByPackage(this.context, this.scriptInfo.getPackageName(), this.handler);
            } else {
                applyGameInfo(this.gameInfo);
            }
        }
    }

    private void applyGameInfo(GameInfo gameInfo) {
        if (gameInfo != null) {
            this.gameInfo = gameInfo;
            // The home link appears only for a non-empty home URL on game info that was not passed
            // in through the intent.
            if (this.gameInfo != null && !TextUtils.isEmpty(this.gameInfo.getHomeUrl()) && !this.hasGameInfo) {
                this.appHomeView.setVisibility(0);
            }
        }
    }

    @Override
    public void onPluginChanged(PluginEvent event, Object... params) {
        if (this.scriptDetailWidget != null) {
            this.scriptDetailWidget.onRefresh();
        }
    }
}
