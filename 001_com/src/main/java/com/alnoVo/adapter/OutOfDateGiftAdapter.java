/*
 * Binds an expired gift: its end date and a delete action that calls the listener given at
 * construction.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;

import com.app.protocol.GameGiftInfo;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

/**
 * Expired gifts: the row shows when the gift ended; its delete action carries the GameGiftInfo as
 * the view's tag and goes to the listener given by the fragment.
 */
public class OutOfDateGiftAdapter extends BaseGiftAdapter {
    private View.OnClickListener deleteListener;

    public OutOfDateGiftAdapter(Context context, View.OnClickListener deleteListener) {
        super(context);
        this.deleteListener = deleteListener;
    }

    @Override
    protected void bindGift(BaseGiftAdapter.GiftHolder holder, GameGiftInfo gift) {
        holder.tvInfo.setText(context.getString(R.string.my_gift_end_time, TimeUtils.formatDate(gift.getUseEndTime())));
        holder.tvAction.setText(R.string.my_gift_delete);
        holder.tvAction.setVisibility(View.VISIBLE);
        // The same listener serves every row; it tells the gifts apart by the GameGiftInfo tag on
        // the clicked view.
        holder.tvAction.setOnClickListener(deleteListener);
    }
}
