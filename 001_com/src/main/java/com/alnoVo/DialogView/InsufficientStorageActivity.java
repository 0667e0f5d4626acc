/*
 * A two-button dialog that can't be dismissed by an outside tap. Clean opens the internal storage
 * settings. Install hands the saved APK path to ApkInstallHelper. Both buttons close the dialog
 * afterwards.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.ApkInstallHelper;
import com.xxnews.R;

import java.io.File;

/**
 * Shown when the silent install of a downloaded APK failed for lack of storage. The APK is kept
 * (extra INSTALL_PATH): the user can free space and then install it with the system installer.
 */
public class InsufficientStorageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_twobutton);
		// Only the two buttons close the dialog, so the user must choose one.
		setFinishOnTouchOutside(false);
		final String installPath = getIntent().getStringExtra("INSTALL_PATH");

		((TextView) findViewById(R.id.title)).setText(R.string.tips);
		((TextView) findViewById(R.id.content)).setText(R.string.insufficient_storage_content);

		TextView leftButton = (TextView) findViewById(R.id.button_left);
		leftButton.setText(R.string.insufficient_storage_clean);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the platform's internal storage settings page.
				Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Caught so that a device without this settings page still closes the dialog.
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});

		TextView rightButton = (TextView) findViewById(R.id.button_right);
		rightButton.setText(R.string.insufficient_storage_install);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no path in the extra, the installer is skipped and the dialog only closes.
				if (!TextUtils.isEmpty(installPath)) {
					ApkInstallHelper.launchApkInstaller(InsufficientStorageActivity.this, new File(installPath));
				}
				finish();
			}
		});
	}
}
