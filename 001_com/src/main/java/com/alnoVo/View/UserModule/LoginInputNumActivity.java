package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.Model.AppRecord;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.request.RegisterRequest;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

/**
 * SMS code step of the shared RegisterRequest flow: the number and the request type come from
 * RegisterRequest's account (set by the screen before, e.g. PhoneBindHadBindActivity); the code is
 * sent on opening and verified with "next". RegisterHandler picks the next screen from the type.
 */
public class LoginInputNumActivity extends RegisterBaseActivity implements View.OnClickListener {
	private EditText phoneInput;
	private EditText codeInput;
	private Button getCodeButton;
	private CountDownTimer countDown;
	private SmsCodeReqTypes reqType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_sms_code);
		initTopbar(R.string.register_title_sms_code);

		AppRecord account = RegisterRequest.getInstance().getAccount();
		reqType = account.details != null ? account.details : SmsCodeReqTypes.XXSMSCodeReqType_Reg;

		phoneInput = (EditText) findViewById(R.id.et_register_phone);
		codeInput = (EditText) findViewById(R.id.et_register_code);
		getCodeButton = (Button) findViewById(R.id.btn_register_get_code);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.btn_register_next).setOnClickListener(this);

		// a number chosen on the screen before is fixed; the code is asked for at once
		if (!TextUtils.isEmpty(account.title)) {
			phoneInput.setText(account.title);
			phoneInput.setEnabled(false);
			codeInput.requestFocus();
			final String phoneNum = account.title;
			// after the window is up, so the loading dialog has a window to attach to
			phoneInput.post(new Runnable() {
				@Override
				public void run() {
					requestCode(phoneNum);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		String phoneNum = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			showTip(getString(R.string.register_phone_empty));
			return;
		}
		if (!StringUtils3.isPhoneNumber(phoneNum)) {
			showTip(getString(R.string.register_phone_invalid));
			return;
		}
		switch (v.getId()) {
		case R.id.btn_register_get_code:
			requestCode(phoneNum);
			break;
		case R.id.btn_register_next:
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showTip(getString(R.string.register_code_empty));
				return;
			}
			ActivityStack.hideSoftInput(this);
			showDialog(true, getString(R.string.register_loading), null);
			RegisterRequest.getInstance().getAccount().details = reqType;
			RegisterRequest.getInstance().verifySmsCode(this, phoneNum, code);
			break;
		}
	}

	private void requestCode(String phoneNum) {
		showDialog(true, getString(R.string.register_loading), null);
		RegisterRequest.getInstance().requestSmsCode(this, phoneNum, reqType);
		// one code a minute: the button counts down and is disabled meanwhile
		getCodeButton.setEnabled(false);
		countDown = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText(getString(R.string.register_get_code_again, (int) (millisUntilFinished / 1000)));
			}

			@Override
			public void onFinish() {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.register_get_code);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}
}
