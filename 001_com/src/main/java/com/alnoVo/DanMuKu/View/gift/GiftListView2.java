/*
 * Gift list page: an action bar with a title and close text and no left button, with a
 * GiftListContent as its body. A receiver on giftChangeAction passes each non-null broadcast gift
 * to content.refresh, so results broadcast by the detail page reach the list. The close button,
 * the back key and a blank-area tap all return to the view tagged 1000. destroy unregisters the
 * receiver and calls release on the content.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Tool.GiftRefreshReceiver;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.xxnews.R;

/**
 * 礼包列表界面
 * 
 */
public class GiftListView2 extends ActionBarPage {
	GiftListContent content;
	private BroadcastReceiver refreshReceiver;

	public GiftListView2(Context context, String fromPageTag) {
		super(context, fromPageTag);
		applyStatusBarPadding();
		this.isClickAllowed();
		// The page tag is passed on as the content's source, and this page is its owner for
		// context lookups.
		content = new GiftListContent(this, this.context, fromPageTag);
		container.addView(content);
		refreshReceiver = new GiftRefreshReceiver() {
			@Override
			protected void onGiftReceived(GameGiftInfo giftInfo) {
				// A null gift from the broadcast is dropped before it reaches refresh.
				if (giftInfo != null) {
					content.refresh(giftInfo);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.giftChangeAction);
		this.context.registerReceiver(refreshReceiver, filter);
		this.findViewById(R.id.rl_blank).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DanMuKuViewManager.backToViewByTag(1000);
			}
		});
	}

	private void isClickAllowed() {
		this.setActionBarTitle("礼包");
		this.setActionBarRightText("关闭");
		this.hideActionBarLeft();
	}

	@Override
	protected void onActionBarRightClick() {
		// The superclass handler runs first, then navigation to the view tagged 1000.
		super.onActionBarRightClick();
		DanMuKuViewManager.backToViewByTag(1000);
	}

	@Override
	public void hide() {

	}

	@Override
	public void destroy() {
		if (refreshReceiver != null) {
			this.context.unregisterReceiver(refreshReceiver);
			// Clearing the field makes a second destroy skip the unregister call.
			refreshReceiver = null;
		}
		content.release();
	}
	
	@Override
	public void attach() {
		this.setClickBlankType(2);
		winLayoutParams = new WindowManager.LayoutParams();
		winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		winLayoutParams.format = PixelFormat.RGBA_8888;
		winLayoutParams.gravity = Gravity.CENTER;
	}
	
	@Override
	protected void onBackKey() {
		// Goes to the same target as the close button and the back key in dispatchKeyEvent.
		DanMuKuViewManager.backToViewByTag(1000);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			DanMuKuViewManager.backToViewByTag(1000);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
}
