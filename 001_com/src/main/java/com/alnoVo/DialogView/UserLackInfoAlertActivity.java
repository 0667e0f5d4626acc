/*
 * Shows a one-button notice, hides the left button and its divider, and sends the user to
 * SetUserInfoActivity with the intent's "type" extra. A static flag keeps a single instance: a
 * second launch finishes immediately. ownsDialogFlag ensures that only the instance that raised
 * the flag clears it in onDestroy. Back presses are ignored, so the button is the only way out.
 */
package com.alnoVo.DialogView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.xxnews.R;

public class UserLackInfoAlertActivity extends ProgressDialogFragment {

	private int type;
	private static boolean dialogShowing;
	private boolean ownsDialogFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_base_twobutton);
		// A duplicate leaves here without setting ownsDialogFlag, so its own onDestroy leaves the
		// first instance's flag raised.
		if (dialogShowing) {
			finish();
			return;
		}
		dialogShowing = true;
		ownsDialogFlag = true;
		TextView view = (TextView) findViewById(R.id.button_left);
		View divider = findViewById(R.id.dialog_divider_two);

		view.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		view = (TextView) findViewById(R.id.button_right);
		view.setBackgroundResource(R.drawable.bg_dialog_bottom_whole_btn);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ok(v);
			}
		});
		((TextView) findViewById(R.id.title)).setText("提示");

		// Without a "type" extra, type stays 0 and that is what ok forwards.
		if (getIntent().hasExtra("type"))
			this.type = getIntent().getIntExtra("type", 0);

		if (getIntent().hasExtra("content"))
			((TextView) findViewById(R.id.content)).setText(getIntent()
					.getStringExtra("content"));
	}

	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onDestroy() {
		if (ownsDialogFlag) {
			dialogShowing = false;
		}
		super.onDestroy();
	}

	public void ok(View v) {
		Intent intent = new Intent(this, SetUserInfoActivity.class);
		intent.putExtra("type", this.type);// 传入类型
		this.startActivity(intent);
		finish();
		// The flag is cleared here as well as in onDestroy, so a new notice can open as soon as
		// this one hands off.
		dialogShowing = false;
	}

}
