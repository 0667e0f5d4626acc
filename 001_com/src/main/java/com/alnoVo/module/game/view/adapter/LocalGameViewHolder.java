/*
 * Holds one local-game row of the quick launch edit list: icon, label and an add button. The add
 * button reports the item and its list index to the adapter's listener. A tap on the row opens the
 * game's download detail, using the adapter's gameCache to choose between the cached message and a
 * lookup by package.
 */
package com.alnoVo.module.game.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.proto.game.GameRequest;
import com.app.protocol.GameType;
import com.app.protocol.RequestBuilderBase;
import com.app.protocol.RequestBuilderCommon;
import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.xxnews.R;

public class LocalGameViewHolder extends RecyclerView.ViewHolder {
    final QuickLaunchEditAdapter adapter;

    private XXImageView icon;
    private TextView nameView, addButton;
    private View rootView;
    private Context context;

    public LocalGameViewHolder(QuickLaunchEditAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        addButton = (TextView) itemView.findViewById(R.id.xx_item_quick_launch_edit_local_game_btn_add);
        icon = (XXImageView) itemView.findViewById(R.id.xx_item_quick_launch_edit_local_game_iv_icon);
        nameView = (TextView) itemView.findViewById(R.id.xx_item_quick_launch_edit_local_game_tv_name);
        rootView = itemView.findViewById(R.id.xx_item_quick_launch_edit_local_game_root);
    }

    public void bind(final AppInfo item, final int position) {
        // With a null item the icon and name keep whatever this recycled holder showed before.
        if (item != null) {
            icon.setBackgroundResource(DefaultIconPicker.randomIconResId());
            icon.setBackgroundDrawable(item.getIcon());
            nameView.setText(item.getLabel());
        }
        // Listeners are rebuilt on every bind so a recycled holder acts on its current item;
        // position is the index in the adapter's items, without header rows.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still takes effect.
                if (adapter.listener != null) {
                    adapter.listener.onGameClick(item, position);
                }
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached UserGame opens the detail of its message; otherwise the detail is
                // looked up by package.
                UserGame info = adapter.gameCache.getGameInfo(item.getPackageName());
                if (info != null) {
                    ActivityNavigator.openDownloadDetailWithBundle(info.getMessage(), "QuickLaunchEdit");
                } else {
                    ActivityNavigator.openDownloadDetailByPkgWithPos(item.getPackageName(), "QuickLaunchEdit");
                }
            }
        });
    }
}
