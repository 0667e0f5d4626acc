/*
 * Collects the SMS code for the shared account in RegisterRequest. It takes the account's details
 * as the request type and its title as a phone number fixed in advance. With such a number, the
 * field is locked and a code request runs as soon as the view is posted; otherwise the user types
 * the number and taps for a code. Both buttons pass through checkPhone first, then hand the same
 * reqType to the base class's requestSmsCode or verifySmsCode.
 */
package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.Model.AppRecord;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.request.RegisterRequest;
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
	/**
	 * Read once in onCreate and used for both sending and verifying, so the type cannot change
	 * while the screen is open.
	 */
	private SmsCodeReqTypes reqType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_sms_code);
		initTopbar(R.string.register_title_sms_code);

		AppRecord account = RegisterRequest.getInstance().getAccount();
		// A null details falls back to XXSMSCodeReqType_Reg, so an account prepared without a type
		// is treated as a new registration.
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
					requestSmsCode(phoneNum, reqType, getCodeButton);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// A null from checkPhone ends the click for both buttons, so neither a code request nor a
		// verification runs with a number it rejects.
		String phoneNum = checkPhone(phoneInput);
		if (phoneNum == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_register_get_code:
			requestSmsCode(phoneNum, reqType, getCodeButton);
			break;
		case R.id.btn_register_next:
			verifySmsCode(phoneNum, codeInput, reqType);
			break;
		}
	}
}
