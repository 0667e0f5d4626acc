/*
 * Shows the code of a gift the user has just received, with a copy button and left and right
 * buttons. The left and right buttons are forwarded to the abstract onCancel and onConfirm, which
 * subclasses implement, while copy is handled here by reporting the click and putting the gift's
 * code on the clipboard.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.ClipboardUtil;
import com.xxnews.R;

@SuppressWarnings("all")
public abstract class GiftGotDialog extends RelativeLayout {

	View rightButton;
	TextView codeText;
	GameGiftInfo gift;

	public GiftGotDialog(Context context, GameGiftInfo gift) {
		super(context);
		this.gift = gift;

		LayoutInflater.from(context).inflate(R.layout.float_view_gift_got_dialog, this);
		codeText = (TextView) findViewById(R.id.tv_code);
		codeText.setText(this.gift.getCode());
		// Cast to TextView to match the layout but held as a plain View, since only a click
		// listener is attached.
		rightButton = (TextView) findViewById(R.id.button_right);
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onConfirm();
			}
		});

		findViewById(R.id.button_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onCancel();
			}
		});

		findViewById(R.id.btn_copy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				EventReporter.reportFWindowGiftCopyClick(getContext(), DanMuKuService.gamePackageName);
				// Reads the gift field at click time rather than the value captured when the text
				// was set.
				ClipboardUtil.copy(getContext(), GiftGotDialog.this.gift.getCode());
			}
		});
	}

	public abstract void onConfirm();

	public abstract void onCancel();
}
