/*
 * Password step of the reset flow. onCreate reads the phone number and code from the intent, uses
 * the shared account's title when the number is missing, and hides the username field.
 * submitPassword checks both password fields and puts a non-empty code into the account's
 * packageName. It then sends an empty username together with the password and the number.
 */
package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.request.RegisterRequest;
import com.xxnews.R;

/**
 * New password for a forgotten one, opened by RegisterHandler once the SMS code (type Pwd) was
 * verified, with extras "phonenum" and "code". The password goes with that number and code
 * through RegisterRequest.requestRegister; RegisterHandler shows the result.
 */
public class ResetPsdActivity extends RegisterBaseActivity {
	private String phoneNum;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPasswordPage(R.string.register_title_reset_password);

		phoneNum = getIntent().getStringExtra("phonenum");
		code = getIntent().getStringExtra("code");
		if (TextUtils.isEmpty(phoneNum)) {
			// Without the extra, the number is the same account.title that LoginInputNumActivity
			// shows as its fixed number.
			phoneNum = RegisterRequest.getInstance().getAccount().title;
		}
		((TextView) findViewById(R.id.tv_register_phone)).setText(getString(R.string.register_phone_label, phoneNum));
		findViewById(R.id.et_register_username).setVisibility(View.GONE);
	}

	@Override
	protected void submitPassword() {
		// Read before the check; when checkPassword fails nothing is sent and the sending state is
		// never shown.
		String password = passwordInput.getText().toString();
		if (!checkPassword(passwordInput, passwordAgainInput)) {
			return;
		}
		showSending();
		// the verified code travels as the register message's SMS code
		if (!TextUtils.isEmpty(code)) {
			RegisterRequest.getInstance().getAccount().packageName = code;
		}
		RegisterRequest.getInstance().requestRegister(this, "", password, phoneNum);
	}
}
