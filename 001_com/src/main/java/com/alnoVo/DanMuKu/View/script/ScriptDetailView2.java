/*
 * Floating page that loads one plugin's details by a CodeMessage's code and text and shows them in
 * a PluginInfoWidget. The constructor sets the title and a state widget, then loadData sends the
 * request. Its callback only posts message 1, 2 or 3, and the handler switches the state widget to
 * error or content and builds the detail widget on the handler's thread. Retry from the error
 * state runs loadData again. hide and destroy add and remove the page as a PluginInstallCenter
 * listener, and each plugin change reapplies the widget's float mode.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.protocol.PluginInfo;
import com.app.protocol.PluginListResponse;
import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Main.CodeMessage;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.GroupMember;
import com.alnoVo.DanMuKu.Tool.PluginRunner;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Widget.PluginInfoWidget;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.download.PluginChangeListener;
import com.alnoVo.download.PluginEvent;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.request.PluginRequests;
import com.garrofen.view.state.callback.OnViewClickListener;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

public class ScriptDetailView2 extends ActionBarPage implements PluginChangeListener {
    CodeMessage detailParams;
    PluginInfoWidget detailWidget;
    /**
     * what 1 means a network or request failure, 2 means scriptInfo holds the first returned
     * plugin, and 3 means the reply listed none; only message 2 creates the detail widget and adds
     * it to the container.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ScriptDetailView2.this.stateWidget.showError(R.string.net_error);
                    return;
                case 2:
                    ScriptDetailView2.this.createDetailWidget();
                    ScriptDetailView2.this.container.addView(ScriptDetailView2.this.detailWidget);
                    ScriptDetailView2.this.stateWidget.showContent();
                    return;
                case 3:
                    ScriptDetailView2.this.stateWidget.showError(R.string.no_script_detail_data);
                    return;
                default:
                    return;
            }
        }
    };
    UniversalViewStateWidget stateWidget;
    /**
     * Filled by loadData's success callback before message 2 is sent, so createDetailWidget reads
     * a set value.
     */
    PluginInfo scriptInfo;

    public ScriptDetailView2(Context context, Object params) {
        super(context, null);
        // Any other params type leaves detailParams and stateWidget null and loads nothing.
        if (params instanceof CodeMessage) {
            this.detailParams = (CodeMessage) params;
            initStateWidget();
            loadData();
        }
    }

    private void initStateWidget() {
        setupTitle();
        this.stateWidget = new UniversalViewStateWidget(this.context);
        this.stateWidget.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onRetryClick() {
                ScriptDetailView2.this.loadData();
            }

            @Override
            public void onEmptyClick() {
            }
        });
        // -1 by -1 is MATCH_PARENT both ways, so the loading, error and content states cover the
        // whole container.
        this.stateWidget.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.container.addView(this.stateWidget);
    }

    /**
     * Shows loading first, then asks for plugins by code and text; from a reply of three plugins
     * only the first is kept, and an empty reply ends in the no-data error.
     */
    final void loadData() {
        this.stateWidget.showLoading();
        PluginRequests.sendPluginByName(this.detailParams.code, this.detailParams.text, new ResultCallback() {
            @Override
            public void onNetError() {
                ScriptDetailView2.this.handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int code, Object callParams) {
                ScriptDetailView2.this.handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(int code, Object caller) {
                PluginListResponse rs_plugins = (PluginListResponse) caller;
                if (rs_plugins.getPluginsCount() > 0) {
                    ScriptDetailView2.this.scriptInfo = rs_plugins.getPlugins(0);
                    ScriptDetailView2.this.handler.sendEmptyMessage(2);
                    return;
                }
                ScriptDetailView2.this.handler.sendEmptyMessage(3);
            }
        });
    }

    final View createDetailWidget() {
        // Each call builds a new widget for the current scriptInfo and wires its guide and run
        // buttons; the handler adds it to the container.
        this.detailWidget = new PluginInfoWidget(this.context, this.scriptInfo);
        this.detailWidget.setOnClickGuideListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMember leader = new GroupMember();
                leader.url = ScriptDetailView2.this.scriptInfo.getGuideUrl();
                leader.title = ScriptDetailView2.this.context.getString(R.string.use_guide);
                Post post = new Post();
                post.setState(ContentType.ST_WEBPAGE);
                post.setTitle(ScriptDetailView2.this.scriptInfo.getName() + "脚本使用教程");
                post.setSummary(ScriptDetailView2.this.context.getString(R.string.script_share_to_weibo_content));
                if (ScriptDetailView2.this.scriptInfo.getGuideUrl().startsWith("http://") || ScriptDetailView2.this.scriptInfo.getGuideUrl().startsWith("https://")) {
                    post.setUrl(ScriptDetailView2.this.scriptInfo.getGuideUrl());
                } else {
                    post.setUrl("http://" + ScriptDetailView2.this.scriptInfo.getGuideUrl());
                }
                // The guide goes to view 2101 as a page (GroupMember) with the guide URL, its title
                // and the web-page post its share button shares.
                leader.post = post;
                DanMuKuViewManager.showView(2101, leader);
            }
        });
        this.detailWidget.setRunBtnVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the plugin by its id for the current game package, then reports the run
                // click under the code the page was opened with.
                PluginRunner.getInstance().run(ScriptDetailView2.this.context, ScriptDetailView2.this.scriptInfo.getId(), DanMuKuService.gamePackageName, false);
                EventReporter.reportFWindowTETabDetailRunClick(ScriptDetailView2.this.context, ScriptDetailView2.this.detailParams.code);
            }
        });
        this.detailWidget.setFloatViewMode(true);
        this.detailWidget.onRefresh();
        return this.detailWidget;
    }

    private void setupTitle() {
        setActionBarTitle(this.context.getString(R.string.script_detail));
        hideActionBarRight();
    }

    @Override
    protected void onClickBack() {
        DanMuKuViewManager.backToLastView();
    }

    @Override
    public void hide() {
        PluginInstallCenter.getInstance().addListener(this);
        super.hide();
    }

    @Override
    public void destroy() {
        PluginInstallCenter.getInstance().removeListener(this);
        super.destroy();
    }

    @Override
    public void attach() {
        this.focusFlag = true;
        this.visibleFlag = false;
        // A fresh LayoutParams defaults to MATCH_PARENT both ways and flags 0, so the page fills
        // the screen and takes focus; type 2002 is TYPE_PHONE, format 1 RGBA_8888, gravity 17
        // centered.
        this.winLayoutParams = new WindowManager.LayoutParams();
        this.winLayoutParams.type = 2002;
        this.winLayoutParams.format = 1;
        this.winLayoutParams.gravity = 17;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so only a back press goes back
        // and is consumed; its key-up and every other key go to super.
        if (event.getKeyCode() == 4 && event.getAction() == 0) {
            onClickBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBlankClick() {
        super.onBlankClick();
        // After the base handling, a blank click returns to the view tagged 1000 rather than one
        // step back.
        DanMuKuViewManager.backToViewByTag(1000);
    }

    @Override
    public void pause() {
        applyStatusBarPadding();
    }

    @Override
    public void onPluginChanged(PluginEvent pid, Object... params) {
        // Changes before message 2 has built the widget are ignored; afterwards the existing
        // widget gets float view mode applied again.
        if (this.detailWidget != null) {
            this.detailWidget.setFloatViewMode(true);
        }
    }
}
