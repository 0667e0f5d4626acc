/*
 * Floating full-screen dialog that hosts a GiftFloatContent over a translucent black backdrop. A
 * back-key press returns to the previous view, as the content's cancel does. attach sets a
 * centered window that fills the screen. hide and destroy are empty, so there is nothing to
 * release.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;

public class GiftFloatDialog extends BaseFloatView {

	public GiftFloatDialog(Context context, GameGiftInfo giftInfo) {
		super(context);
		// The content gets this dialog as its owner.
		this.addView(new GiftFloatContent(this, context, giftInfo));
		this.setBackgroundColor(0x66000000);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			DanMuKuViewManager.backToLastView();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void attach() {
		this.setClickBlankType(5);
		this.visibleFlag = true;
		winLayoutParams = new WindowManager.LayoutParams();
		winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		winLayoutParams.format = PixelFormat.RGBA_8888;
		winLayoutParams.gravity = Gravity.CENTER;
		// MATCH_PARENT on both sides makes the backdrop cover the whole screen around the centered
		// content.
		winLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		winLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	}

}
