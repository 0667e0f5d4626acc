/*
 * Hands the camera scan to an external app through the ZXing scan intent and handles its result. A
 * scan starts automatically on first creation and again from the start button. An http or https
 * result opens SimpleWebViewActivity and closes this screen; any other text stays on screen, and
 * tapping it copies it. The message line shows whether a scan is awaited, no scanner is installed,
 * or a text result is shown.
 */
package com.alnoVo.QRCode.View;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.SimpleWebViewActivity;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.utils.ClipboardUtil;
import com.xxnews.R;

/**
 * QR code scan screen of the top bar. The app has no barcode decoder of its own, so the camera scan
 * is done by an installed scanner app through the public ZXing scan intent
 * (com.google.zxing.client.android.SCAN, result in extra SCAN_RESULT). A scanned web link opens in
 * the app's web page; any other text is shown and can be copied. Without a scanner app the screen
 * says so.
 */
public class QRScanActivity extends Activity {

	private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	/**
	 * Request code that ties the scanner's result to this screen in onActivityResult.
	 */
	private static final int REQUEST_SCAN = 0x5C;

	private TextView messageText;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_qrscan);

		XxTopbar topBar = (XxTopbar) findViewById(R.id.qrscan_top_bar);
		topBar.setTitle(R.string.qrscan_title);
		topBar.showLeftButton();
		topBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back click is reported before the screen closes.
				EventReporter.reportQRCodeScanBackClick(QRScanActivity.this);
				finish();
			}
		});
		topBar.hideRightButton();

		messageText = (TextView) findViewById(R.id.qrscan_message);
		resultText = (TextView) findViewById(R.id.qrscan_result);
		findViewById(R.id.qrscan_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startScan();
			}
		});
		resultText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the result copies it only when there is one; an empty view copies
				// nothing.
				CharSequence text = resultText.getText();
				if (!TextUtils.isEmpty(text)) {
					ClipboardUtil.copy(QRScanActivity.this, text.toString(), getString(R.string.qrscan_copied));
				}
			}
		});
		// A saved state means the activity was recreated, for example after rotation, and a scan
		// has already been started or finished, so none is started again.
		if (savedInstanceState == null) {
			startScan();
		}
	}

	private void startScan() {
		Intent intent = new Intent(ACTION_SCAN);
		// ZXing's extra that limits the scanner to QR codes.
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
			startActivityForResult(intent, REQUEST_SCAN);
			// The hint is set only after startActivityForResult returned without throwing.
			messageText.setText(R.string.qrscan_hint);
		} catch (ActivityNotFoundException e) {
			// No installed app handles the scan action; the user can install one and press start
			// again.
			messageText.setText(R.string.qrscan_no_scanner);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SCAN) {
			return;
		}
		// A cancelled scan, a missing intent or a missing extra all give null and leave the screen
		// waiting with the hint.
		String result = resultCode == RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null;
		if (TextUtils.isEmpty(result)) {
			messageText.setText(R.string.qrscan_hint);
			return;
		}
		String lower = result.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent web = new Intent(this, SimpleWebViewActivity.class);
			web.putExtra("webview_url", result);
			web.putExtra("webview_title", "");
			startActivity(web);
			// The screen closes so that Back from the web page does not return to the scanner.
			finish();
		} else {
			messageText.setText(R.string.qrscan_text_result);
			resultText.setText(result);
		}
	}
}
