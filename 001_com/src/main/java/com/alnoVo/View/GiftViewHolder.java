/*
 * Caches the child views of one gift row so that recycled rows can be rebound without lookups.
 */
package com.alnoVo.View;

import android.widget.TextView;

import com.alnoVo.Widget.GameGiftButtonView;

class GiftViewHolder {
    public TextView nameText;
    public TextView descText;
    public TextView newText;
    GameGiftButtonView giftButton;
}
