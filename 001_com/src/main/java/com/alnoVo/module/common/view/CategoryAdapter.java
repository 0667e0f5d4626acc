/*
 * Holds its own copy of the game list, so later changes to a caller's list are not seen until
 * setData or addData is called. Each bind hands the row the current click and action listeners,
 * the game, whether it is not the last row (for the divider) and its position. Listeners set after
 * rows are bound reach those rows only on their next bind.
 */
package com.alnoVo.module.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.ItemActionListener;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Game rows (VerticalGameHolder) of a category list; pages are replaced or appended.
 */
public class CategoryAdapter extends RecyclerView.Adapter<VerticalGameHolder> {

    private final Context context;
    private final List<GameInfo> games = new ArrayList<GameInfo>();
    private ItemActionListener itemActionListener;
    private ItemClickListener itemClickListener;

    /**
     * The raw List is copied; its elements must be GameInfo, since binding casts them to that
     * type.
     */
    public CategoryAdapter(Context context, List games) {
        this.context = context;
        if (games != null) {
            this.games.addAll(games);
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List games) {
        this.games.clear();
        if (games != null) {
            this.games.addAll(games);
        }
        notifyDataSetChanged();
    }

    public void addData(List games) {
        if (games != null) {
            this.games.addAll(games);
        }
        // notifyDataSetChanged rebinds every row, so the previous last row also gets its divider
        // back after an append.
        notifyDataSetChanged();
    }

    @Override
    public VerticalGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerticalGameHolder(LayoutInflater.from(context).inflate(R.layout.xx_common_view_holder_vertical_game, parent, false));
    }

    @Override
    public void onBindViewHolder(VerticalGameHolder holder, int position) {
        holder.setOnItemClickListener(itemClickListener);
        holder.setOnItemActionListener(itemActionListener);
        holder.setData(games.get(position), Boolean.valueOf(position != games.size() - 1), Integer.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
