/*
 * Binds a GameInfo to a game row and reacts to taps. setData reads the game's soft data with
 * fallbacks for the icon URL, the summary and the package name. The rank shows only when
 * setShowRank(true) was called before binding and a position was passed in. A row click first
 * tells the ItemClickListener, then navigates by package name. The download button gets the game
 * and any ItemActionListener.
 */
package com.alnoVo.module.common.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;
import com.alnoVo.common.widget.ItemActionListener;
import com.alnoVo.common.widget.XXDownloadButton;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.garrofen.utils.FormatUtils;
import com.xxnews.R;

/**
 * One game row (layout xx_common_view_holder_vertical_game): icon, name, size, summary and the
 * download button, optionally its rank number and the hot mark. A tap tells the ItemClickListener
 * and opens the game's detail page.
 */
public class VerticalGameHolder extends BaseListHolder {

    private final XXImageView iconView;
    private final TextView rankView;
    private final TextView nameView;
    private final TextView sizeView;
    private final TextView summaryView;
    private final View hotMark;
    private final View divider;
    private final XXDownloadButton downloadButton;

    /**
     * Set by setData; the click handler ignores taps until a game is bound.
     */
    private GameInfo game;
    private boolean showRank;
    private ItemClickListener itemClickListener;

    public VerticalGameHolder(View itemView) {
        super(itemView);
        iconView = (XXImageView) itemView.findViewById(R.id.xx_common_view_holder_vertical_game_icon);
        rankView = (TextView) itemView.findViewById(R.id.xx_common_view_holder_vertical_game_rank);
        nameView = (TextView) itemView.findViewById(R.id.xx_common_view_holder_vertical_game_name);
        sizeView = (TextView) itemView.findViewById(R.id.xx_common_view_holder_vertical_game_size);
        summaryView = (TextView) itemView.findViewById(R.id.xx_common_view_holder_vertical_game_summary);
        hotMark = itemView.findViewById(R.id.xx_common_view_holder_vertical_game_hot);
        divider = itemView.findViewById(R.id.xx_common_view_holder_vertical_game_divider);
        downloadButton = (XXDownloadButton) itemView.findViewById(R.id.xx_common_view_holder_vertical_game_download_btn);
        // The click listener is set once here and reads the current game and listener fields, so
        // rebinding a recycled holder needs no new listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game == null) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(game);
                }
                ActivityNavigator.openDownloadDetailByPkg(packageName(game.getSoftData()));
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Told by the download button on each of its clicks. */
    public void setOnItemActionListener(ItemActionListener listener) {
        downloadButton.setExClickListener(listener);
    }

    /** Shows the rank number (position + 1) before the icon. */
    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    /** Marks the game as recommended (hot). */
    public void setChecked(boolean checked) {
        hotMark.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    public XXDownloadButton getDownloadButton() {
        return downloadButton;
    }

    @Override
    public void bindData(Object... args) {
        setData(args);
    }

    /** args: the GameInfo, then optionally Boolean not the last row and Integer its position. */
    public void setData(Object... args) {
        game = (GameInfo) args[0];
        // A missing or non-Boolean second argument counts as not last, so the divider shows; for
        // example, setData(game) alone gives notLast true and position -1.
        boolean notLast = args.length < 2 || !(args[1] instanceof Boolean) || (Boolean) args[1];
        // Without an Integer third argument the position is -1, which hides the rank number even
        // when showRank is set.
        int position = args.length > 2 && args[2] instanceof Integer ? (Integer) args[2] : -1;
        GameSoftData data = game.getSoftData();
        String iconUrl = data.getIcon().getUrl();
        // An empty icon URL falls back to the base info's icon URL; the default logo drawable is
        // passed along with it.
        iconView.loadImage(TextUtils.isEmpty(iconUrl) ? data.getBaseInfo().getIconUrl() : iconUrl, R.drawable.icon_default_logo);
        nameView.setText(data.getBaseInfo().getName());
        long size = data.getFileInfo().getFileSize();
        // A size of zero or less leaves the text empty rather than showing a zero size.
        sizeView.setText(size > 0 ? FormatUtils.formatSize(size) : "");
        String summary = data.getSubtitleInfo().getContent();
        summaryView.setText(TextUtils.isEmpty(summary) ? data.getDescription() : summary);
        if (showRank && position >= 0) {
            // Position is zero-based, so the first row shows 1.
            rankView.setText(String.valueOf(position + 1));
            rankView.setVisibility(View.VISIBLE);
        } else {
            rankView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the divider's space on the last row.
        divider.setVisibility(notLast ? View.VISIBLE : View.INVISIBLE);
        downloadButton.setSoftData(game);
    }

    private static String packageName(GameSoftData data) {
        // The soft data's own package name wins; an empty one falls back to the base info's
        // package name.
        return !TextUtils.isEmpty(data.getPackageName()) ? data.getPackageName() : data.getBaseInfo().getPackageName();
    }
}
