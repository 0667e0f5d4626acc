/*
 * Binds one multi-launch target row. The installed AppInfo comes from the app cache by package.
 * The target's status picks the button text, progress and feedback button style, and decides what
 * the multi-app and delete actions do. The expanded state of the bottom panel lives in the target,
 * so it survives holder recycling; the adapter's shared updatedAt throttles the multi-app button
 * across all rows.
 */
package com.alnoVo.module.game.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.AppInfo;
import com.alnoVo.Utils.ApkInstallHelper;
import com.alnoVo.View.xxApplication;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.launch.GameSettings;
import com.alnoVo.module.game.launch.MultiLaunchTarget;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.io.File;

public class MultiAppViewHolder extends RecyclerView.ViewHolder {
    final MultiAppAdapter adapter;

    private XXImageView icon;
    private TextView name, version;
    private TextView feedbackButton;
    /**
     * Package-visible, unlike the other views, along with feedbackRoot and bottomRoot.
     */
    TextView multiAppButton;
    private ProgressBar progressBar;
    private View deleteRoot;
    private View popUpRoot;
    View feedbackRoot;
    View bottomRoot;

    public MultiAppViewHolder(MultiAppAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (XXImageView) itemView.findViewById(R.id.xx_holder_multi_app_icon);
        name = (TextView) itemView.findViewById(R.id.xx_holder_multi_app_name);
        version = (TextView) itemView.findViewById(R.id.xx_holder_multi_app_version);
        feedbackButton = (TextView) itemView.findViewById(R.id.xx_holder_multi_app_btn_feedback);
        multiAppButton = (TextView) itemView.findViewById(R.id.xx_holder_multi_app_btn_multi_app);
        progressBar = (ProgressBar) itemView.findViewById(R.id.xx_holder_multi_app_progressbar);
        feedbackRoot = itemView.findViewById(R.id.xx_holder_multi_app_feedback_root);
        deleteRoot = itemView.findViewById(R.id.xx_holder_multi_app_delete_root);
        bottomRoot = itemView.findViewById(R.id.xx_holder_multi_app_bottom_root);
        popUpRoot = itemView.findViewById(R.id.xx_holder_multi_app_pop_up_root);
    }

    /**
     * Looks up the installed AppInfo by the target's package name. When no AppInfo is cached,
     * name, version and the icon are cleared, the listeners are removed and bottomRoot is hidden.
     */
    public void bind(final MultiLaunchTarget target) {
        AppInfo info = AppCacheManager.getInstance().getAppInfoMap().get(target.getGameInfo().getPackageName());
        // Without the installed app the row is emptied and every listener removed, so a recycled
        // holder cannot act on the target it showed before.
        if (info == null) {
            name.setText("");
            version.setText("");
            icon.setImageDrawable(null);
            feedbackRoot.setOnClickListener(null);
            popUpRoot.setOnClickListener(null);
            deleteRoot.setOnClickListener(null);
            feedbackButton.setOnClickListener(null);
            multiAppButton.setOnClickListener(null);
            bottomRoot.setVisibility(View.GONE);
        } else {
            // The name comes from the target, not from the installed app; only icon and version
            // come from AppInfo.
            icon.setImageDrawable(info.getIcon());
            name.setText(target.getName());
            version.setText("版本：" + info.getVersion());
            // Reports the click first; sendFeedback runs only on the confirm button, as the cancel
            // action is null.
            feedbackRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReporter.getInstance().reportEventWithParams("XXDREID_Find_MultiLaunch_Click_Feedback", "name", target.getName());
                    DialogUtils.showTwoButtonDialog(feedbackRoot.getContext(), feedbackRoot.getResources().getString(R.string.tips), feedbackRoot.getResources().getString(R.string.xx_multi_app_feedback_wording), feedbackRoot.getResources().getString(R.string.xx_confirm), feedbackRoot.getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameSettings.getInstance().sendFeedback(target);
                        }
                    }, null, false, false);
                }
            });
            // This root only collapses the bottom panel and never opens it.
            popUpRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomRoot.getVisibility() == View.VISIBLE) {
                        bottomRoot.setVisibility(View.GONE);
                        target.setExpanded(false);
                    }
                }
            });
            // Only a target whose package waits for install (1001) can be deleted; the toast is
            // shown before deleteTarget runs.
            deleteRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (target.getStatus() == 1001) {
                        ToastUtils.showToast("删除成功");
                        GameSettings.getInstance().deleteTarget(target);
                    } else {
                        ToastUtils.showToast("暂无安装包可删除");
                    }
                }
            });
            // The feedback button toggles the bottom panel, except while the target is in progress
            // (1002), when taps do nothing. Its grey style further down marks that state.
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (target.getStatus() != 1002) {
                        if (bottomRoot.getVisibility() == View.VISIBLE) {
                            bottomRoot.setVisibility(View.GONE);
                            target.setExpanded(false);
                        } else {
                            bottomRoot.setVisibility(View.VISIBLE);
                            target.setExpanded(true);
                        }
                    }
                }
            });

            // Restores the panel from the target's stored flag, since the holder may have shown
            // another target before.
            if (target.isExpanded()) {
                bottomRoot.setVisibility(View.VISIBLE);
            } else {
                bottomRoot.setVisibility(View.GONE);
            }

            multiAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updatedAt belongs to the adapter, so the one-second gap spans all rows.
                    // Example: a click accepted at 5000 ms blocks a click at 5800 on any row; one
                    // at 6000 goes through.
                    if (System.currentTimeMillis() - adapter.updatedAt >= 1000) {
                        adapter.updatedAt = System.currentTimeMillis();
                        // The click is reported whether or not multi-launch is enabled. The dialog
                        // casts the button's context to Activity, so this row must sit in an
                        // Activity.
                        if (target.getStatus() == 1003) {
                            if (GameSettings.getInstance().isMultiLaunchEnabled()) {
                                com.alnoVo.module.common.utils.DialogUtils.showMultiLaunchDialog((Activity) multiAppButton.getContext(), target, bottomRoot);
                            } else {
                                ToastUtils.showToast(R.string.xx_multi_app_only_multi_one_app);
                            }
                            DataReporter.getInstance().reportEventWithParams("XXDREID_Find_MultiLaunch_Click_MultiLaunch", "name", target.getName());
                        } else if (target.getStatus() == 1001) {
                            ApkInstallHelper.launchApkInstaller(xxApplication.appContext, new File(target.getFilePath()));
                        }
                    }
                }
            });

            // With a maximum of 100, getProgress is read as a percentage; the two finished states
            // show a full bar.
            progressBar.setMax(100);

            // 1003: ready to multi-launch, 1001: package waiting for install, 1002: in progress
            if (target.getStatus() == 1003) {
                multiAppButton.setText(multiAppButton.getResources().getString(R.string.xx_multi_app_game_multi_app));
                progressBar.setProgress(100);
                feedbackButton.setTextColor(feedbackButton.getResources().getColor(R.color.Blue2));
                feedbackButton.setBackgroundDrawable(feedbackButton.getResources().getDrawable(R.drawable.bg_download_controler_blue_border));
            } else if (target.getStatus() == 1001) {
                multiAppButton.setText(multiAppButton.getResources().getString(R.string.install));
                progressBar.setProgress(100);
                feedbackButton.setTextColor(feedbackButton.getResources().getColor(R.color.Blue2));
                feedbackButton.setBackgroundDrawable(feedbackButton.getResources().getDrawable(R.drawable.bg_download_controler_blue_border));
            } else if (target.getStatus() == 1002) {
                multiAppButton.setText(multiAppButton.getResources().getString(R.string.xx_multi_app_process_tip));
                progressBar.setProgress(target.getProgress());
                feedbackButton.setTextColor(feedbackButton.getResources().getColor(R.color.xx_common_btn_grey_color_normal));
                feedbackButton.setBackgroundDrawable(feedbackButton.getResources().getDrawable(R.drawable.xx_common_selector_btn_grey_border));
            }
        }
    }
}
