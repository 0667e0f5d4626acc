/*
 * Holds a copy of the games it is given and binds each one to a cell with icon, title and gift
 * count. Each cell is padded horizontally by dividerWidth, and changing the data or the width
 * redraws every cell.
 */
package com.alnoVo.module.gift.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "Guess you want": the user's installed games that have gifts, as icon + name + gift count cells.
 * A cell opens the game's detail on its gift tab.
 */
public class GuessYouWantAdapter extends RecyclerView.Adapter<GuessYouWantAdapter.GameHolder> {
    private final Context context;
    private final List<GameInfo> games = new ArrayList<GameInfo>();
    /** Horizontal gap in pixels added on each side of a cell. */
    private int dividerWidth;

    public GuessYouWantAdapter(Context context) {
        this.context = context;
    }

    /**
     * Redraws all cells, since the padding is applied in onBindViewHolder and not in the layout.
     */
    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        notifyDataSetChanged();
    }

    /**
     * The games are copied into the adapter's own list; a null list just clears it.
     */
    public void setData(List<GameInfo> list) {
        games.clear();
        if (list != null) {
            games.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return games.size();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(context).inflate(R.layout.item_guess_you_want, parent, false));
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        final GameInfo game = games.get(position);
        // Left and right padding both become dividerWidth while top and bottom are kept. With 8
        // px, two neighbouring cells sit 16 px apart and the outer cells 8 px from the edges.
        holder.itemView.setPadding(dividerWidth, holder.itemView.getPaddingTop(), dividerWidth, holder.itemView.getPaddingBottom());
        holder.icon.loadImage(GameInfoUtils.getIconUrl(game));
        holder.name.setText(GameInfoUtils.getGameTitle(game));
        // The count comes from the game's own info and is filled into the count string.
        holder.count.setText(context.getString(R.string.w9f_gift_count, game.getGiftCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound game is captured per bind, so a tap opens the game this cell currently
                // shows.
                ActivityNavigator.openDownloadDetailFromMyGame(true, game, "Gift_Center");
            }
        });
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final XXImageView icon;
        final TextView name;
        final TextView count;

        GameHolder(View itemView) {
            super(itemView);
            icon = (XXImageView) itemView.findViewById(R.id.iv_game_icon);
            name = (TextView) itemView.findViewById(R.id.tv_game_name);
            count = (TextView) itemView.findViewById(R.id.tv_gift_count);
        }
    }
}
