/*
 * Gift detail page: an action-bar page whose body is a GiftDetailContent. The content's action
 * button calls requestGift, which checks a busy flag, login (skipped for the taohao action) and
 * network, then asks the server. The response either opens another view or queues a toast. For a
 * what of 0 it also broadcasts the returned gift on giftChangeAction. The receiver registered in
 * the constructor listens for that same action and updates the content, so this page's own
 * requests refresh it too. destroy unregisters the receiver.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GetGameGiftResponse;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Tool.GiftRefreshReceiver;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

/**
 * 礼包内容界面
 * 
 */
public class GiftDetailView2 extends ActionBarPage {
	/**
	 * Busy flag: set before a request is sent and cleared in every response branch; while it is
	 * true, requestGift returns without doing anything.
	 */
	boolean requesting = false;
	/**
	 * The gift that GiftDetailContent.onAction passes back into requestGift.
	 */
	GameGiftInfo giftInfo;
	GiftDetailContent content;
	private BroadcastReceiver refreshReceiver;

	public GiftDetailView2(Context context, GameGiftInfo giftInfo) {
		super(context, giftInfo);
		this.giftInfo = giftInfo;
		this.isClickAllowed();
		// Passing this lets the content's onAction call back into requestGift.
		content = new GiftDetailContent(this, context, giftInfo, DanMuKuService.GIFT_FROM_WHERE);
		container.addView(content);
		refreshReceiver = new GiftRefreshReceiver() {
			@Override
			protected void onGiftReceived(GameGiftInfo giftInfo) {
				content.updateGift(giftInfo);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.giftChangeAction);
		// Registered here and unregistered in destroy; the two calls form one pair.
		this.context.registerReceiver(refreshReceiver, filter);
		this.findViewById(R.id.rl_blank).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the blank area returns to the view tagged 1000.
				DanMuKuViewManager.backToViewByTag(1000);
			}
		});
	}

	private void isClickAllowed() {
		this.hideActionBarRight();
		this.setActionBarTitle("礼包详情");
	}

	@Override
	public void hide() {

	}

	@Override
	public void destroy() {
		if (refreshReceiver != null) {
			context.unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	protected void onClickBack() {
		DanMuKuViewManager.backToLastView();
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
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			DanMuKuViewManager.backToLastView();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@SuppressLint("ShowToast")
	protected void requestGift(final GameGiftInfo giftInfo, final String actionName) {
		if (!this.requesting) {
			// Only the taohao action skips the login check; any other action with an invalid login
			// opens the login dialog, whose message includes the action name.
			if (!actionName.equals(context.getString(R.string.taohao))) {
				if (!LoginDataUtility.isLoginValid()) {
					DanMuKuViewManager.showLoginDialog("需登录后才能进行" + actionName);
					return;
				}
			}
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showToast(context, context.getString(R.string.net_error), true);
				return;
			}
			// Set only after both checks pass, so a failed check leaves the page free to try
			// again.
			this.requesting = true;
			GameGiftRequest.requestGiftDetail(this.context, giftInfo.getId(), new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					/*礼包信息返回*/
					Intent intent = new Intent(BroadcastActions.giftChangeAction);
					String toast = null;
					switch (msg.what) {
					case 0:
						GetGameGiftResponse giftRsp = (GetGameGiftResponse) msg.obj;
						GameGiftInfo info = giftRsp.getGiftInfo();
						switch (giftRsp.getResult()) {
						case XXGetGameGiftResult_Got:
							// Example: with the taohao action, or a gift whose status is 4, view
							// 1505 opens; any other Got result goes to onGiftGot, which opens view
							// 1503.
							if (actionName.equals(context.getString(R.string.taohao)) || info.getStatus() == 4) {
								DanMuKuViewManager.showView(1505, info);
							} else {
								GiftDetailView2.this.onGiftGot(info);
							}
							requesting = false;
							break;
						case XXGetGameGiftResult_OutOfDate:
							toast = context.getString(R.string.game_gif_get_fail_outof_date);
							requesting = false;
							break;
						case XXGetGameGiftResult_OutOfCount:
							toast = context.getString(R.string.game_gif_get_fail_outof_count);
							requesting = false;
							break;
						case XXGetGameGiftResult_HadBook:
							toast = context.getString(R.string.book) + "成功，获得提前30分钟领号特权";
							requesting = false;
							break;
						case XXGetGameGiftResult_CanGet:
							requesting = false;
							break;
						default:
							requesting = false;
							break;
						}
						// Every result under what 0, including expired and out of count,
						// broadcasts the gift serialized under giftInfoExtraKey; pages registered
						// for giftChangeAction, such as this one and the list, pick it up.
						intent.putExtra("giftInfoExtraKey", info.toByteArray());
						context.sendBroadcast(intent);
						if (toast != null) {
							ToastUtil.showToast(toast);
						}
						break;
					default:
						// A non-zero what shows two toasts: a retry message with the action name,
						// and game_gif_get_fail with the code in parentheses (what 3 gives "(3)").
						ToastUtils.showToast(context,
								actionName + "失败，请重新" + actionName, true);
						ToastUtil.showToast(context.getString(R.string.game_gif_get_fail) + "(" + msg.what
								+ ")");
						requesting = false;
						break;
					}
				}
			});
		}
	}

	/**
	 * Protected, so a subclass can override the navigation used after a Got result that does not
	 * open view 1505.
	 */
	protected void onGiftGot(GameGiftInfo giftInfo) {
		DanMuKuViewManager.showView(1503, giftInfo);
	}

}
