/*
 * Screen that shows a QR code for the text passed in KEY_QRCODE_CONTENT, with the name from
 * KEY_QRCODE_NAME and the text itself as captions. The bitmap comes from QrCodeEncoder at three
 * quarters of the shorter screen side and is freed in onDestroy. Empty text or a failed encoding
 * shows a toast and closes the screen.
 */
package com.alnoVo.QRCode.View;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.QRCode.QrCodeEncoder;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

/**
 * Shows the QR code of a share link (extra KEY_QRCODE_CONTENT) with the shared item's name (extra
 * KEY_QRCODE_NAME), for another phone to scan.
 */
public class QRCodeBuildActivity extends Activity {

	public static final String KEY_QRCODE_CONTENT = "KEY_QRCODE_CONTENT";
	public static final String KEY_QRCODE_NAME = "KEY_QRCODE_NAME";

	private Bitmap qrBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_qrcode_build);

		XxTopbar topBar = (XxTopbar) findViewById(R.id.qrcode_build_top_bar);
		topBar.setTitle(R.string.qrcode_build_title);
		topBar.showLeftButton();
		topBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBar.hideRightButton();

		String content = getIntent().getStringExtra(KEY_QRCODE_CONTENT);
		String name = getIntent().getStringExtra(KEY_QRCODE_NAME);
		// With null or empty content there is nothing to encode, so the screen closes before any
		// views are filled.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(this, R.string.qrcode_build_failed);
			finish();
			return;
		}
		((TextView) findViewById(R.id.qrcode_build_name)).setText(name == null ? "" : name);
		((TextView) findViewById(R.id.qrcode_build_content)).setText(content);

		// Three quarters of the shorter side, so the code fits in either orientation; a 1080x1920
		// screen gives 1080 * 3 / 4 = 810 px.
		int sizePx = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 3 / 4;
		qrBitmap = QrCodeEncoder.toBitmap(content, sizePx);
		// Null means the encoder could not fit the text into a QR code.
		if (qrBitmap == null) {
			ToastUtils.show(this, R.string.qrcode_build_failed);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.qrcode_build_image)).setImageBitmap(qrBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After an early finish the field is still null, hence the check; clearing it prevents a
		// second recycle.
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}
}
