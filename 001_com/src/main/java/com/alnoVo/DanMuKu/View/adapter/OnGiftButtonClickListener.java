/*
 * Receives a gift click for button types 2, 3 and 4, with the button's type string.
 */
package com.alnoVo.DanMuKu.View.adapter;

import com.app.protocol.GameGiftInfo;

public interface OnGiftButtonClickListener {
	public void onGiftButtonClick(GameGiftInfo gift, String tag);
}
