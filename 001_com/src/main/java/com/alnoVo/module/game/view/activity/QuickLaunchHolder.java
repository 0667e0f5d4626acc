/*
 * Binds one UserGame to a quick-launch grid cell and wires its click actions. bindData acts only
 * when the item is non-null, not enabled and carries a message; otherwise it changes nothing, and
 * the views keep whatever an earlier bind set. It prefers the locally cached AppInfo for the
 * message's package name for the icon and label, and falls back to a remote icon URL and game
 * title. It also toggles a badge tag, pads the cell by grid row, and installs a click listener
 * that launches the game and a long-click listener that opens its download detail.
 */
package com.alnoVo.module.game.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

public class QuickLaunchHolder extends RecyclerView.ViewHolder {
    private TextView tagView;
    private XXImageView iconView;
    private TextView nameView;
    private View rootLayout;
    private View rootView;
    /**
     * Owning activity; the click listener passes it to the launcher, and the long-click listener
     * reads its launchGames list.
     */
    final QuickLaunchActivity activity;

    public QuickLaunchHolder(QuickLaunchActivity activity, View rootView) {
        super(rootView);
        this.activity = activity;
        this.rootView = rootView;
        tagView = (TextView) rootView.findViewById(R.id.xx_item_quick_launch_tag);
        iconView = (XXImageView) rootView.findViewById(R.id.xx_item_quick_launch_icon);
        nameView = (TextView) rootView.findViewById(R.id.xx_item_quick_launch_tv_name);
        rootLayout = rootView.findViewById(R.id.xx_item_quick_launch_root);
    }

    public void bindData(final UserGame item, final int position) {
        if (item != null && !item.isEnabled() && item.getMessage() != null) {
            // The cache map is keyed by package name; a null result means there is no cached
            // entry, which selects the remote branch below.
            AppInfo app = (AppInfo) AppCacheManager.getInstance().getAppInfoMap().get(item.getMessage().getPackageName());
            if (app != null) {
                iconView.setBackgroundResource(DefaultIconPicker.randomIconResId());
                // The random default set just before is replaced at once by the app's own icon
                // drawable.
                iconView.setBackgroundDrawable(app.getIcon());
                nameView.setText(app.getLabel());
            } else {
                iconView.loadImage(GameInfoUtils.getIconUrl(item.getMessage()), DefaultIconPicker.randomIconResId());
                nameView.setText(GameInfoUtils.getGameTitle(item.getMessage()));
            }
            if (item.getMessage().getBadgeCount() > 0) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            // The first row (four items per row) gets extra top padding
            if (position / 4 == 0) {
                // Padding is given in dp and scaled by density: at density 2.0, positions 0 to 3
                // get 90 px top and 20 px bottom, while position 5 (5 / 4 = 1) gets 20 px top and
                // 30 px bottom.
                rootLayout.setPadding(0, (int) (45 * ScreenUtils.getDensity()), 0, (int) (10 * ScreenUtils.getDensity()));
            } else {
                rootLayout.setPadding(0, (int) (10 * ScreenUtils.getDensity()), 0, (int) (15 * ScreenUtils.getDensity()));
            }
            View clickRoot = rootView.findViewById(R.id.xx_item_quick_launch_click_root);
            // Copy of app for the listener; it is null when the cache had no entry, so no launch
            // event is reported in that case.
            final AppInfo finalApp = app;
            clickRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        AppTool.launchSoftDataWithFlag(activity, item.getMessage(), true);
                    }
                    if (finalApp != null) {
                        DataReporter.getInstance().reportEventWithParams("XXDREID_Launch_FastLaunch_Launch", "GameName", finalApp.getLabel(), "PkgName", finalApp.getPackageName());
                    }
                }
            });
            clickRoot.setLongClickable(true);
            clickRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads activity.launchGames at the position captured at bind time. Returning
                    // true consumes the long click.
                    ActivityNavigator.openDownloadDetailWithBundle(((UserGame) activity.launchGames.get(position)).getMessage(), "QuickLaunch");
                    return true;
                }
            });
        }
    }
}
