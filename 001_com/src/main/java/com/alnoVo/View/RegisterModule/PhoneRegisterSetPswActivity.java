/*
 * Final password step of phone registration. It reads the verified number from the RegisterRequest
 * account, shows it above the fields, and on submit registers that number with the checked
 * password and the optional user name.
 */
package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.request.RegisterRequest;
import com.xxnews.R;

/**
 * Last step of registering by phone, opened by RegisterHandler once the SMS code was verified:
 * password (and an optional user name) for the verified number. The register reply logs in and
 * RegisterHandler opens SetUserInfoActivity.
 */
public class PhoneRegisterSetPswActivity extends RegisterBaseActivity {
    private EditText usernameInput;
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPasswordPage(R.string.register_title_set_password);

        // verifySmsCode kept the verified number in the shared account
        phoneNum = RegisterRequest.getInstance().getAccount().title;
        ((TextView) findViewById(R.id.tv_register_phone)).setText(getString(R.string.register_phone_label, phoneNum));
        usernameInput = (EditText) findViewById(R.id.et_register_username);
    }

    @Override
    protected void submitPassword() {
        String password = passwordInput.getText().toString();
        // checkPassword shows its own tip, so a failure stops here before the loading dialog
        // appears.
        if (!checkPassword(passwordInput, passwordAgainInput)) {
            return;
        }
        showSending();
        // an empty user name registers the phone number itself as the account
        String username = usernameInput.getText().toString().trim();
        // phoneNum was read once in onCreate, so the number sent is the same one the label shows.
        RegisterRequest.getInstance().requestRegister(this, TextUtils.isEmpty(username) ? "" : username, password, phoneNum);
    }
}
