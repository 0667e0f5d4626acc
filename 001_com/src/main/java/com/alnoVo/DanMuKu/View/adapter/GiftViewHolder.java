/*
 * Caches one gift row's child views for reuse by GiftAdapter.getView.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Widget.GiftButton;

class GiftViewHolder {

	public ImageView newIcon;
	public GiftButton giftButton;
	public TextView nameText;
	public TextView descText;
}
