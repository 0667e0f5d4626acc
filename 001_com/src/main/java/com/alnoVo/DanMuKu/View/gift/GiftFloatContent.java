/*
 * Supplies GiftGotDialog's callbacks for GiftFloatDialog: cancel goes back to the previous view
 * through backToLastView, and confirm does nothing.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.Context;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

class GiftFloatContent extends GiftGotDialog {
	final GiftFloatDialog dialog;

	public GiftFloatContent(GiftFloatDialog dialog, Context context, GameGiftInfo giftInfo) {
		super(context, giftInfo);
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		
	}

	@Override
	public void onCancel() {
		DanMuKuViewManager.backToLastView();
	}

}
