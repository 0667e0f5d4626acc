/*
 * Connects gift list events to navigation. Clicking a gift opens view 1502 and showing one opens
 * view 1503. A get action passes the login and network checks before GiftListView's requestGift is
 * called.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.Context;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

class GiftListContent extends GiftListView {
	final GiftListView2 owner;

	public GiftListContent(GiftListView2 owner, Context context, String giftFromWhere) {
		super(context, giftFromWhere);
		this.owner = owner;
	}

	@Override
	public void onGiftClick(GameGiftInfo giftInfo) {
		DanMuKuViewManager.showView(1502, giftInfo);
	}

	@Override
	public void onGiftGet(GameGiftInfo giftInfo, String fromWhere) {
		// The taohao action skips the login check; any other action needs a valid login, otherwise
		// the login dialog opens with that action's name.
		if (!fromWhere.equals(owner.context.getString(R.string.taohao))) {
			if (!LoginDataUtility.isLoginValid()) {
				DanMuKuViewManager.showLoginDialog("需要登录后才能" + fromWhere);
				return;
			}
		}
		if (!NetworkUtils.isNetworkAvailable(owner.context)) {
			ToastUtils.showToast(owner.context, owner.context.getString(R.string.net_error), true);
			return;
		}
		requestGift(giftInfo, fromWhere);
	}

	@Override
	public void onGiftShow(GameGiftInfo giftInfo) {
		DanMuKuViewManager.showView(1503, giftInfo);
	}

}
