/*
 * Changes the password on the shared password page. It shows the logged-in user name in the phone
 * label and hides the name field. submitPassword checks the new password and the login, shows the
 * loading dialog and sends the change; resultHandler closes the dialog and acts on the reply code.
 */
package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.request.UserRequest;
import com.xxnews.R;

/**
 * Changes the password of the logged-in account (from the profile screen): the new password
 * twice, sent with UserRequest.resetPassword, which also stores the new login key.
 */
public class ChangePwdActivity extends RegisterBaseActivity {
	/**
	 * Reply codes: 0 changed, 1002/1004/1032 login expired, 1999 network error, others failed.
	 */
	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every code, so no reply leaves the dialog open.
			dismissLoading(ChangePwdActivity.this);
			switch (msg.what) {
			case 0:
				showShortToast(getString(R.string.change_pwd_success));
				// Only success closes the screen; other codes leave the typed passwords in place
				// for another try.
				finish();
				break;
			case 1002:
			case 1004:
			case 1032:
				UserRequest.showLoginExpired(ChangePwdActivity.this);
				break;
			case 1999:
				showTip(getString(R.string.net_error));
				break;
			default:
				showTip(getString(R.string.change_pwd_failed));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPasswordPage(R.string.change_pwd_title);
		((TextView) findViewById(R.id.tv_register_phone)).setText(getString(R.string.change_pwd_account, LoginDataUtility.getUsername()));
		findViewById(R.id.et_register_username).setVisibility(View.GONE);
	}

	@Override
	protected void submitPassword() {
		if (!checkPassword(passwordInput, passwordAgainInput)) {
			return;
		}
		// Checked after the password, so a bad password gets its tip first and an expired login
		// never shows the loading dialog.
		if (!LoginDataUtility.isLoginValid()) {
			UserRequest.showLoginExpired(this);
			return;
		}
		showSending();
		UserRequest.resetPassword(this, LoginDataUtility.getUsername(), passwordInput.getText().toString(), resultHandler);
	}
}
