/*
 * Binds a booked gift: the receive period from start to end date and a fixed booked label, with no
 * action listener.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;

import com.app.protocol.GameGiftInfo;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

/**
 * Gifts the user booked: the row shows when they can be got and marks them as booked.
 */
public class BookedGiftAdapter extends BaseGiftAdapter {

    public BookedGiftAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindGift(BaseGiftAdapter.GiftHolder holder, GameGiftInfo gift) {
        // Both times go through TimeUtils.formatDate and fill the two placeholders of
        // my_gift_receive_time in order.
        holder.tvInfo.setText(context.getString(R.string.my_gift_receive_time,
                TimeUtils.formatDate(gift.getReceiveStartTime()), TimeUtils.formatDate(gift.getReceiveEndTime())));
        holder.tvAction.setText(R.string.my_gift_booked);
        holder.tvAction.setVisibility(View.VISIBLE);
    }
}
