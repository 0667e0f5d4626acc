/*
 * Binds one quick-launch slot in a RecyclerView and keeps the bound UserGame for the drag callback
 * and click handlers to read through getItem. A slot whose isEnabled() is true is drawn as an
 * empty slot with no delete button. Any other slot looks its package up in the app cache and, on a
 * miss, loads the game's icon URL and title instead. Taps on the delete button are forwarded to
 * the owning adapter's listener.
 */
package com.alnoVo.module.game.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

public class QuickLaunchHolder extends RecyclerView.ViewHolder {

    /**
     * Last item bound; stays null until the first non-null bindItem, and the touch callback reads
     * it through getItem.
     */
    com.alnoVo.Model.UserGame item;
    final QuickLaunchTopAdapter adapter;

    private Context context;
    private View deleteButton;
    private XXImageView iconView;
    private TextView nameView;

    /**
     * Launches the slot's game (a double tap on the slot in the editor); placeholders do nothing.
     */
    public final View.OnClickListener quickLaunchHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item != null && !item.isEnabled() && item.getMessage() != null) {
                AppTool.launchSoftData(context, item.getMessage());
            }
        }
    };

    public com.alnoVo.Model.UserGame getItem() {
        return item;
    }

    public QuickLaunchHolder(QuickLaunchTopAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();

        deleteButton = itemView.findViewById(R.id.xx_item_quick_launch_edit_top_game_btn_delete);
        iconView = (XXImageView) itemView.findViewById(R.id.xx_item_quick_launch_edit_top_game_iv_icon);
        nameView = (TextView) itemView.findViewById(R.id.xx_item_quick_launch_edit_top_game_tv_name);
    }

    public void bindItem(final UserGame item) {
        // A null item leaves the previous binding and the stored item in place.
        if (item == null) {
            return;
        }
        this.item = item;

        if (item.isEnabled()) {
            deleteButton.setVisibility(View.GONE);
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xx_icon_empty_quick_launch));
            nameView.setText(R.string.xx_quick_launch_empty);
        } else {
            // The cache is keyed by package name; a hit uses the cached AppInfo's icon and label,
            // and a miss falls back to the game's remote icon with a random default while it
            // loads.
            AppInfo info = (AppInfo) AppCacheManager.getInstance().getAppInfoMap().get(item.getMessage().getPackageName());
            if (info != null) {
                iconView.setBackgroundResource(DefaultIconPicker.randomIconResId());
                iconView.setBackgroundDrawable(info.getIcon());
                nameView.setText(info.getLabel());
            } else {
                iconView.loadImage(GameInfoUtils.getIconUrl(item.getMessage()), DefaultIconPicker.randomIconResId());
                nameView.setText(GameInfoUtils.getGameTitle(item.getMessage()));
            }
            deleteButton.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind because holders are recycled; it captures this
        // bind's item, so a tap reports the slot shown now.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.listener != null) {
                    adapter.listener.onQuickLaunchClick(item);
                }
            }
        });
    }

    public int[] getScreenLocation() {
        int[] location = new int[2];
        deleteButton.getLocationOnScreen(location);
        return location;
    }

    public int getIconSize() {
        // Converts 20 density-independent units to pixels, e.g. 40 at density 2.0; the cast
        // truncates any fraction.
        return (int) (20 * ScreenUtils.getDensity());
    }
}
