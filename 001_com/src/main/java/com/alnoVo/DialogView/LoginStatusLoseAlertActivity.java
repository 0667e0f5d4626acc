/*
 * Shows at most one expired-login dialog at a time. A second instance created while one is open
 * finishes at once. Every way out, whether cancel, relogin or back, goes through close(), which
 * logs out and finishes. Relogin first starts LoginActivity with the stored user name and phone
 * number.
 */
package com.alnoVo.DialogView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.xxnews.R;

/**
 * 登录失效提示: shown by xxApplication when the server reports the login as expired. The session
 * ends either way; "log in again" opens the login screen with the same user name.
 */
public class LoginStatusLoseAlertActivity extends ProgressDialogFragment {

	/** one dialog at a time, however many expired replies arrive */
	private static boolean dialogShowing;
	/** this instance holds the one dialog */
	private boolean showing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is static, so it is shared by every instance.
		if (dialogShowing) {
			finish();
			return;
		}
		dialogShowing = true;
		// Marks this instance as the owner, so a duplicate's onDestroy does not clear the flag
		// while the first dialog is still open.
		showing = true;
		setContentView(R.layout.dialog_base_twobutton);
		// Outside taps do nothing; only the buttons or back end the dialog.
		setFinishOnTouchOutside(false);

		((TextView) findViewById(R.id.title)).setText(R.string.tips);
		((TextView) findViewById(R.id.content)).setText(R.string.login_status_lose_content);

		TextView leftButton = (TextView) findViewById(R.id.button_left);
		leftButton.setText(R.string.cancel);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		TextView rightButton = (TextView) findViewById(R.id.button_right);
		rightButton.setText(R.string.login_status_lose_relogin);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginStatusLoseAlertActivity.this, LoginActivity.class);
				intent.putExtra("user_name", LoginDataUtility.getUsername());
				intent.putExtra("phone_number", LoginDataUtility.getPhoneNum());
				// The login screen is started before close() logs out and finishes this dialog.
				startActivity(intent);
				close();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back also logs out rather than just dismissing.
		close();
	}

	/** logs out (broadcast to the other screens) and closes the dialog */
	private void close() {
		LoginDataUtility.logout(this, true);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (showing) {
			// Only the owner releases the shared flag, so the next expiry can show a new dialog.
			dialogShowing = false;
		}
		super.onDestroy();
	}
}
