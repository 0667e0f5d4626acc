/*
 * A two-button dialog. Cancel only closes it; Open goes to a settings page and then closes.
 * openPermissionPage tries the ROM helpers first and falls back to the platform's overlay page on
 * API 23+, or the app details page below that.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garrofen.utils.rom.HuaweiUtils;
import com.garrofen.utils.rom.MeizuUtils;
import com.xxnews.R;

/**
 * Tells the user how to allow the floating window and opens the system page where it is allowed
 * (the ROM's own page on Huawei and Meizu, else the overlay or app details settings).
 */
public class FloatPermissionTipWindowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_twobutton);

		((TextView) findViewById(R.id.title)).setText(R.string.tips);
		((TextView) findViewById(R.id.content)).setText(R.string.float_permission_tip_content);

		TextView leftButton = (TextView) findViewById(R.id.button_left);
		leftButton.setText(R.string.cancel);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView rightButton = (TextView) findViewById(R.id.button_right);
		rightButton.setText(R.string.float_permission_tip_open);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPermissionPage();
				// The dialog closes whether or not a settings page could be opened.
				finish();
			}
		});
	}

	private void openPermissionPage() {
		// An exception from a ROM helper is printed and the generic path below is used instead.
		try {
			if (HuaweiUtils.isHuawei()) {
				HuaweiUtils.openFloatPermissionPage(this);
				return;
			}
			if (MeizuUtils.isMeizu()) {
				MeizuUtils.openFloatPermissionPage(this);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The package: URI makes the settings page open for this app rather than a list of apps.
		Uri uri = Uri.parse("package:" + getPackageName());
		Intent intent;
		// The overlay permission settings action exists only from API 23; older versions get the
		// app's details page.
		if (Build.VERSION.SDK_INT >= 23) {
			intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
		} else {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws when no activity handles the intent; this is caught so the dialog
		// still closes.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
