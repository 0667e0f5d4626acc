package com.alnoVo.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class xxH5GameActivity extends SimpleWebViewActivity {

	private boolean orientationFlag;
	private boolean isFullScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void dismissDialog() {
		readIntentExtras();

		if (isFullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 设置全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		super.dismissDialog();
		FloatCloseButton closeButton = new FloatCloseButton(this, this);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();

		if (intent != null) {
			isFullScreen = intent.getBooleanExtra(
					"INTENT_KEY_H5_GAME_IS_FULL_SCREEN", false);
			orientationFlag = intent.getBooleanExtra(
					"INTENT_KEY_H5_GAME_ORIENTATION", true);
		}
	}
}
