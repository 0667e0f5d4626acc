/*
 * Routes the detail view's action button to the owning GiftDetailView2, passing the owner's
 * giftInfo and the button's type string to requestGift.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.Context;

import com.app.protocol.GameGiftInfo;

class GiftDetailContent extends GiftDetailView {
	final GiftDetailView2 detailView;

	public GiftDetailContent(GiftDetailView2 detailView, Context context, GameGiftInfo giftInfo,
			String giftFromWhere) {
		super(context, giftInfo, giftFromWhere);
		this.detailView = detailView;
	}

	@Override
	public void onAction() {
		detailView.requestGift(detailView.giftInfo, this.giftButton.getTypeStr());
	}

}
