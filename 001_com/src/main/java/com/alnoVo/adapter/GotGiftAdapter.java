/*
 * Binds a received gift: its code and use period on two lines, and a copy action that puts the
 * code on the clipboard.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;

import com.app.protocol.GameGiftInfo;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

/**
 * Gifts the user got: the row shows the code and its use period; the action copies the code.
 */
public class GotGiftAdapter extends BaseGiftAdapter {

    public GotGiftAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindGift(BaseGiftAdapter.GiftHolder holder, GameGiftInfo gift) {
        // The code line and the use-period line are joined with a line break into one text.
        holder.tvInfo.setText(context.getString(R.string.my_gift_code, gift.getCode()) + "\n"
                + context.getString(R.string.my_gift_use_time, TimeUtils.formatDate(gift.getUseStartTime()),
                TimeUtils.formatDate(gift.getUseEndTime())));
        holder.tvAction.setText(R.string.my_gift_copy);
        holder.tvAction.setVisibility(View.VISIBLE);
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift comes from the tag BaseGiftAdapter set, so a recycled row copies the
                // code it shows now.
                GameGiftInfo info = (GameGiftInfo) v.getTag();
                ClipboardUtil.copy(context, info.getCode(), context.getString(R.string.my_gift_code_copied));
            }
        });
    }
}
