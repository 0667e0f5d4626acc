/*
 * Shows the details of one plugin inside the ScriptDetailView layout and drives its install
 * controls. The constructor stores the plugin and an install checker, then runs initViews,
 * bindListeners and bindData in that order. bindData fills the inherited views from PluginInfo and
 * calls onRefresh, which picks the single bottom button (install, update or installed) from what
 * GameInstallChecker reports. onClick dispatches by view id to installing, opening other screens,
 * expanding text and contact actions. setUpdateBtnVisible and setFloatViewMode change flags and
 * then re-run onRefresh.
 */
package com.alnoVo.Widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptItem;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.QqChatUtils;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.HistoryPluginActivity;
import com.alnoVo.View.PluginScriptListByTabActivity;
import com.alnoVo.View.ScriptDetailView;
import com.alnoVo.common.widget.PluginItem;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.download.PluginInstallCenter;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.UrlSigner;
import com.garrofen.utils.VersionUtils;
import com.xxnews.R;

public class PluginInfoWidget extends ScriptDetailView {

    PluginInfo plugin;
    private View pluginInfoLayout;
    private TextView supportVersionText;
    private TextView sizeText;

    private View historyButton;

    private View bottomLayout;
    private View bottomInstallButton;
    private View bottomUpdateButton;
    private View bottomInstalledButton;

    /**
     * onRefresh asks it whether the plugin id has a record, whether the plugin is installed, and
     * which version the record holds.
     */
    private GameInstallChecker installState;

    /**
     * When false, an outdated record shows the install button, or in float mode no bottom bar,
     * instead of the update button.
     */
    private boolean showUpdateButton = true;

    /**
     * Float mode shows the run button instead of the plugin button for an installed plugin and
     * hides the whole bottom bar.
     */
    private boolean floatViewMode = false;

    public PluginInfoWidget(Context context, PluginInfo plugin) {
        super(context);
        this.plugin = plugin;
        // plugin and installState must be set before bindData, because bindData reads plugin and
        // calls onRefresh, which reads installState.
        installState = new GameInstallChecker(context);
        initViews();
        bindListeners();
        bindData();
    }

    @Override
    protected void initViews() {
        super.initViews();

        pluginInfoLayout = findViewById(R.id.ll_plugin_info);

        supportVersionText = (TextView) findViewById(R.id.tv_support_version);
        sizeText = (TextView) findViewById(R.id.tv_size);

        historyButton = findViewById(R.id.btn_plugin_history);
        bottomLayout = findViewById(R.id.layout_bottom);
        bottomInstallButton = findViewById(R.id.btn_bottom_plugin_install);
        bottomUpdateButton = findViewById(R.id.btn_bottom_plugin_update);
        bottomInstalledButton = findViewById(R.id.btn_bottom_plugin_installed);

        // Only the install, update and history buttons get this widget as their click listener
        // here; the installed button is not given one.
        bottomInstallButton.setOnClickListener(this);
        bottomUpdateButton.setOnClickListener(this);

        historyButton.setOnClickListener(this);

        // The bottom bar starts visible; onRefresh can later hide it in float mode.
        bottomLayout.setVisibility(VISIBLE);
        pluginInfoLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Resets the top buttons and hides all three bottom buttons, so the branches below show at
        // most one bottom button.
        runButton.setVisibility(GONE);
        pluginButton.setVisibility(VISIBLE);

        bottomInstallButton.setVisibility(GONE);
        bottomUpdateButton.setVisibility(GONE);
        bottomInstalledButton.setVisibility(GONE);

        // A plugin id with no record shows install; an installed plugin shows the installed
        // button; a record that is not installed goes to the version check.
        if (installState.exists(plugin.getId())) {
            if (installState.isInstalled(plugin)) {
                if (floatViewMode) {
                    runButton.setVisibility(VISIBLE);
                    pluginButton.setVisibility(GONE);
                } else {
                    runButton.setVisibility(GONE);
                    pluginButton.setVisibility(VISIBLE);
                }
                bottomInstalledButton.setVisibility(VISIBLE);
            } else {
                // Compares the version held by the install record with the plugin's current
                // version. Only a result of -1 counts as an update case; any other result shows
                // install.
                int versionRet = VersionUtils.compareVersion(installState.getProgressInfo(plugin.getId()).getSource().getVersion(), plugin.getVersion());
                if (versionRet == -1) {
                    // For example, with showUpdateButton false and float mode off, a -1 result
                    // shows install rather than update.
                    if (showUpdateButton) {
                        bottomUpdateButton.setVisibility(VISIBLE);
                    }
                    else {
                        if (floatViewMode) {
                            bottomLayout.setVisibility(GONE);
                        }
                        else {
                            bottomInstallButton.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    bottomInstallButton.setVisibility(VISIBLE);
                }
            }
        } else {
            bottomInstallButton.setVisibility(VISIBLE);
        }

        // Float mode hides the bar in every case, overriding the button chosen above.
        if (floatViewMode) {
            bottomLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void bindData() {
        // With a null plugin nothing is bound and onRefresh is not called from here.
        if (plugin != null) {
            titleView.setText(plugin.getName());
            tagView.setText(plugin.getTag());

            descView.setText(StringUtils3.formatText(plugin.getDescription()));
            updateDescView.setText(StringUtils3.formatText(plugin.getUpdateDesc()));

            versionView.setText(plugin.getVersion());
            useCountView.setText(FormatUtils.formatCount(plugin.getUseCount(), 1));
            // An empty developer name or support version shows the unknow string resource instead.
            developerView.setText(plugin.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : plugin.getDeveloper().getName());
            updateTimeView.setText(TimeUtils.formatTime(plugin.getUpdateTime()));
            sizeText.setText(FormatUtils.formatSize(plugin.getFile().getSize()));
            supportVersionText.setText(plugin.getSupportVersion().isEmpty() ? context.getString(R.string.unknow) : plugin.getSupportVersion());

            // Called after the texts are set so the buttons match the current install state.
            onRefresh();

            // Wraps the plugin in a ScriptItem of type 0, which is used both for the price badge
            // and as pluginButton's data.
            ScriptItem pluginTag = ScriptItem.newBuilder().setPluginInfo(plugin).setType(0).build();
            setScriptTag(pluginTag);

            // The guide row is shown only when the plugin has a non-empty guide URL.
            if (TextUtils.isEmpty(plugin.getGuideUrl())) {
                guideLayout.setVisibility(GONE);
            } else {
                guideLayout.setVisibility(VISIBLE);
            }

            // The update section is shown only when the update description is non-empty.
            if (plugin.getUpdateDesc().isEmpty()) {
                updateLayout.setVisibility(GONE);
            } else {
                updateLayout.setVisibility(VISIBLE);
                updateDescView.setText(StringUtils3.formatText(plugin.getUpdateDesc()));
            }

            // All contact rows start hidden, and each non-empty contact field reveals its own row.
            // QQ and QQ group also reveal the shared contact and QQ item sections, which WangWang
            // and Taobao do not touch.
            screenRatioLayout.setVisibility(GONE);
            contactLayout.setVisibility(GONE);
            qqItemLayout.setVisibility(GONE);
            qqLayout.setVisibility(GONE);
            qqGroupLayout.setVisibility(GONE);
            wangwangLayout.setVisibility(GONE);
            taobaoLayout.setVisibility(GONE);
            if (!TextUtils.isEmpty(plugin.getQq())) {
                qqView.setText(plugin.getQq());
                qqView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                contactLayout.setVisibility(VISIBLE);
                qqLayout.setVisibility(VISIBLE);
                qqItemLayout.setVisibility(VISIBLE);
            }

            if (!TextUtils.isEmpty(plugin.getQqGroup())) {
                qqGroupView.setText(plugin.getQqGroup());
                qqGroupView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                contactLayout.setVisibility(VISIBLE);
                qqGroupLayout.setVisibility(VISIBLE);
                qqItemLayout.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(plugin.getWangwang())) {
                wangwangView.setText(plugin.getWangwang());
                wangwangView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                wangwangView.setVisibility(VISIBLE);
                wangwangLayout.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(plugin.getTaobao())) {
                taobaoView.setText(plugin.getTaobao());
                taobaoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                taobaoView.setVisibility(VISIBLE);
                taobaoLayout.setVisibility(VISIBLE);
            }

            // pluginButton receives the same ScriptItem used for the badge.
            if (pluginButton != null) {
                PluginItem pluginItem = new PluginItem().setInfo(pluginTag);
                pluginButton.setData(pluginItem);
            }
            updateContactWeb();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Install and update taps do the same thing: report the click and hand the plugin to
            // PluginInstallCenter.
            case R.id.btn_install:
            case R.id.btn_bottom_plugin_install:
                EventReporter.reportTEDetailAddClick(context, plugin.getId());
                PluginInstallCenter.getInstance().install(context, plugin, null);
                break;
            case R.id.btn_update:
            case R.id.btn_bottom_plugin_update:
                EventReporter.reportTEDetailAddClick(context, plugin.getId());
                PluginInstallCenter.getInstance().install(context, plugin, null);
                break;
            case R.id.tv_tag:
                // Opening the tag list needs an Activity context; with any other context the tap
                // is ignored.
                if (context instanceof Activity) {
                    Intent intent1 = new Intent(getContext(), PluginScriptListByTabActivity.class);
                    intent1.putExtra("KEY_PLUGIN_SCRIPT_TAG", tagView.getText());
                    context.startActivity(intent1);
                }
                break;
            case R.id.btn_plugin_history:
                Intent intent = new Intent(context, HistoryPluginActivity.class);
                // The history screen receives the plugin id under the extra key uid.
                intent.putExtra("uid", plugin.getId());
                context.startActivity(intent);
                break;
            case R.id.btn_more_desc:
                EventReporter.reportTEDetailDescMoreClick(context, plugin.getId());
                descView.setText(StringUtils3.formatText(plugin.getDescription()));
                // Expanding allows up to 100 lines and hides the button, so the text cannot be
                // collapsed again.
                descView.setMaxLines(100);
                moreDescButton.setVisibility(GONE);
                break;
            case R.id.layout_guide:
                // Guide taps are delegated to guideClickListener and ignored when it is null.
                if (guideClickListener != null) {
                    guideClickListener.onClick(v);
                }
                break;
            case R.id.btn_more_update_desc:
                updateDescView.setText(StringUtils3.formatText(plugin.getUpdateDesc()));
                updateDescView.setMaxLines(100);
                moreUpdateDescButton.setVisibility(GONE);
                break;
            case R.id.tv_qq:
                EventReporter.reportTEDetailQQClick(context, plugin.getId());
                // With an Activity, a dialog asks for confirmation before QQ is opened; with any
                // other context the number is only copied.
                if (context instanceof Activity) {
                    DialogUtils.showTwoButtonDialog(context, "提示", "即将为你打开QQ客户端", "确认", "取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isOk = QqChatUtils.openQqChat((Activity) context, plugin.getQq(), "wpa");
                            // fall back to copying the number when QQ could not be opened
                            if (!isOk) {
                                ClipboardUtil.copy(context, plugin.getQq());
                            }
                        }
                    }, null, false, true);
                } else {
                    ClipboardUtil.copy(context, plugin.getQq());
                }
                break;
            case R.id.tv_qq_group:
                EventReporter.reportTEDetailQQGroupClick(context, plugin.getId());
                if (context instanceof Activity) {
                    // The group number is copied before QQ is opened, so it stays on the clipboard
                    // whatever openQqChat returns.
                    ClipboardUtil.copy(context, plugin.getQqGroup());
                    QqChatUtils.openQqChat((Activity) context, plugin.getQqGroup(), "group");
                } else {
                    ClipboardUtil.copy(context, plugin.getQqGroup());
                }
                break;
            case R.id.tv_wangwang:
                EventReporter.reportTEDetailWangWangClick(context, plugin.getId());
                // The WangWang contact is only copied to the clipboard.
                ClipboardUtil.copy(context, plugin.getWangwang());
                break;
            case R.id.tv_taobao:
                EventReporter.reportTEDetailTaobaoLinkClick(context, plugin.getId());
                // The Taobao value is opened as a URL through UrlSigner.openUrl.
                UrlSigner.openUrl(context, plugin.getTaobao());
                break;
        }
    }

    public void setHistoryBtnVisible(boolean show) {
        // Hiding uses GONE, so the history button takes no space.
        historyButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setUpdateBtnVisible(boolean showUpdateButton) {
        this.showUpdateButton = showUpdateButton;
        // Re-runs onRefresh so the bottom buttons reflect the new flag at once.
        onRefresh();
    }

    public void setFloatViewMode(boolean floatViewMode) {
        this.floatViewMode = floatViewMode;
        // Entering or leaving float mode turns the update button off; call
        // setUpdateBtnVisible(true) afterwards to show it again.
        this.showUpdateButton = false;
        onRefresh();
    }

    @Override
    protected void setScriptTag(ScriptItem script) {
        // Sets the price badge: price type 1 shows free in green; otherwise a positive trial count
        // shows tryout in yellow, and zero or less shows charge in red. A null script or plugin
        // leaves the badge as it was. The local plugin shadows the field.
        if (script != null) {
            PluginInfo plugin = script.getPluginInfo();
            if (plugin != null) {
                if (plugin.getPriceType() == 1) {
                    iconTagView.setText(R.string.xx_tag_free);
                    iconTagView.setBackgroundResource(R.drawable.xx_script_tag_green);
                } else {
                    if (plugin.getTrialCount() > 0) {
                        iconTagView.setText(R.string.xx_tag_has_tryout);
                        iconTagView.setBackgroundResource(R.drawable.xx_script_tag_yellow);
                    } else {
                        iconTagView.setText(R.string.xx_tag_charge);
                        iconTagView.setBackgroundResource(R.drawable.xx_script_tag_red);
                    }
                }
            }
        }
    }
}
