/*
 * Keeps its own list of game gift entries, filtered on the way in, and binds each entry to a gift
 * row. The row's button gets the adapter's source, the row position and the entry's first gift.
 * setData and appendData both go through add and then redraw the whole list. The source is read at
 * bind time and the listener at tap time.
 */
package com.alnoVo.module.gift.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameSoftGiftItem;
import com.alnoVo.Widget.GameGiftButtonView;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift rows of the gift centre: one row per game entry, showing the entry's first gift with its
 * get/book/taohao/copy button. A tap on the row goes to the OnGiftItemClickListener.
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftHolder> {
    private final Context context;
    /**
     * Only entries with at least one gift are stored; getGift(0) in onBindViewHolder depends on
     * this.
     */
    private final List<GameSoftGiftItem> items = new ArrayList<GameSoftGiftItem>();
    private OnGiftItemClickListener listener;
    /** Passed on to each gift button for its reports ("Gift_Center" from the centre). */
    private String source;

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    public void setOnGiftItemClickListener(OnGiftItemClickListener listener) {
        this.listener = listener;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** Replaces the rows; entries without a gift are skipped. */
    public void setData(List<GameSoftGiftItem> list) {
        items.clear();
        add(list);
        notifyDataSetChanged();
    }

    /**
     * Adds after the current rows without clearing them, for example for the next page; the same
     * gift filter applies.
     */
    public void appendData(List<GameSoftGiftItem> list) {
        add(list);
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing. Entries with 2, 0 and 1 gifts add two rows.
     */
    private void add(List<GameSoftGiftItem> list) {
        if (list == null) {
            return;
        }
        for (GameSoftGiftItem item : list) {
            if (item.getGiftCount() > 0) {
                items.add(item);
            }
        }
    }

    /**
     * The number of rows kept after filtering, which is the same value as getItemCount.
     */
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, final int position) {
        final GameSoftGiftItem wrapper = items.get(position);
        // Only the first gift of an entry is shown, even when the entry has several.
        final GameGiftInfo gift = wrapper.getGift(0);
        holder.icon.loadImage(GameInfoUtils.getIconUrl(wrapper.getSoftData()));
        holder.gameName.setText(GameInfoUtils.getGameTitle(wrapper.getSoftData()));
        holder.giftName.setText(gift.getName());
        holder.giftDesc.setText(gift.getDesc());
        // Formatted with the remaining count first and the total count second.
        holder.remain.setText(context.getString(R.string.w9f_gift_remain, gift.getRemainCount(), gift.getTotalCount()));
        // Source and position are set on every bind because a holder is reused for other rows.
        holder.button.setFromWhere(source);
        holder.button.setPosition(position);
        holder.button.bindGift(gift, wrapper.getSoftData());
        // A new listener per bind replaces the one from the row the holder showed before; listener
        // is read at tap time, so setting it later still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(position, gift, wrapper);
                }
            }
        });
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final XXImageView icon;
        final TextView gameName;
        final TextView giftName;
        final TextView giftDesc;
        final TextView remain;
        final GameGiftButtonView button;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        GiftHolder(View itemView) {
            super(itemView);
            icon = (XXImageView) itemView.findViewById(R.id.iv_game_icon);
            gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
            giftName = (TextView) itemView.findViewById(R.id.tv_gift_name);
            giftDesc = (TextView) itemView.findViewById(R.id.tv_gift_desc);
            remain = (TextView) itemView.findViewById(R.id.tv_gift_remain);
            button = (GameGiftButtonView) itemView.findViewById(R.id.widget_gift_button);
        }
    }
}
