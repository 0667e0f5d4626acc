/*
 * Shows a full-screen floating dialog with the code of a gift the user already holds. From there
 * the user can copy the code, go back, or ask the server for the gift again to get another code. A
 * successful response replaces both giftInfo and the text on screen, so the copy button then
 * copies the new code. An expired response closes the dialog, and any other outcome only shows a
 * toast. attach sets a centered window that fills the screen, and a back-key press is consumed
 * without closing the dialog.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GetGameGiftResponse;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

/**
 * 已领取礼包的淘号界面
 *
 */
public class ExchangeCodeView extends BaseFloatView {
	/**
	 * Read when a button is clicked, not captured at construction, because a successful re-request
	 * assigns a new gift here.
	 */
	GameGiftInfo giftInfo;

	public ExchangeCodeView(Context context, GameGiftInfo giftInfo) {
		super(context);
		// Translucent black backdrop (ARGB alpha 0x66) drawn behind the inflated dialog layout.
		this.setBackgroundColor(0x66000000);
		this.giftInfo = giftInfo;
		// initViews reads giftInfo, so the field has to be assigned before this call.
		initViews();
	}

	private void initViews() {
		View.inflate(context, R.layout.float_view_dialog_gift_taohao, this);
		View buttonLeft = findViewById(R.id.button_left);
		View buttonRight = findViewById(R.id.button_right);
		// Declared final so the anonymous Handler below can write the new code into this same
		// TextView.
		final TextView codeText = (TextView) findViewById(R.id.tv_code);
		View copyView = findViewById(R.id.tv_copy);
		codeText.setText(giftInfo.getCode());
		copyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the code held in giftInfo; a re-draw replaces giftInfo with the drawn gift.
				ClipboardUtil.copyToClipboard(context, giftInfo.getCode(), "兑换码已复制到剪贴板");
			}
		});
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DanMuKuViewManager.backToLastView();
			}
		});
		buttonRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, the net_error toast is shown and no request is sent.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					ToastUtils.showToast(context, context.getString(R.string.net_error), true);
					return;
				}
				// A Handler built with no arguments binds to the looper of the thread running
				// onClick, which is the UI thread, so handleMessage may touch views.
				GameGiftRequest.requestGiftDetail(context, giftInfo.getId(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// A what of 0 is the only case that casts msg.obj to a response; every
						// other value falls to the failure toast.
						case 0:
							GetGameGiftResponse gifRsp = (GetGameGiftResponse) msg.obj;
							switch (gifRsp.getResult()) {
							case XXGetGameGiftResult_Got:
								giftInfo = gifRsp.getGiftInfo();
								codeText.setText(gifRsp.getGiftInfo().getCode());
								break;
							// An expired gift shows a toast and also leaves this dialog through
							// backToLastView.
							case XXGetGameGiftResult_OutOfDate:
								ToastUtils.showToast(context, "礼包已过期，无法淘号", true);
								DanMuKuViewManager.backToLastView();
								break;
							default:
								ToastUtils.showToast(context, "再淘一次失败，请重试", true);
								break;
							}
							break;
						default:
							ToastUtils.showToast(context, "再淘一次失败，请重试", true);
							break;
						}
					}
				});
			}
		});
	}

	@Override
	public void hide() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back press is swallowed, so it does not close the dialog; the left button is what
		// calls backToLastView.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void attach() {
		this.setClickBlankType(5);
		this.visibleFlag = true;
		// A new LayoutParams is created on each attach; MATCH_PARENT on both sides lets the dim
		// backdrop cover the whole screen.
		winLayoutParams = new WindowManager.LayoutParams();
		winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		winLayoutParams.format = PixelFormat.RGBA_8888;
		winLayoutParams.gravity = Gravity.CENTER;
		winLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		winLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	}

}
