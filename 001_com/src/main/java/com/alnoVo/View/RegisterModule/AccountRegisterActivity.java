/*
 * Registers an account from a user name and a password on the shared password page, hiding the
 * phone label that page otherwise fills. submitPassword checks the name and the password, then
 * hands them to the RegisterRequest singleton with an empty phone number.
 */
package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.Model.AppRecord;
import com.alnoVo.request.RegisterRequest;
import com.xxnews.R;

/**
 * Registers an account by user name and password (no phone yet). The register reply logs in;
 * with the Bind type RegisterHandler then opens SetUserInfoActivity with "fromActivity" naming
 * this class, and the phone screens treat that flow as the one still to bind a number.
 */
public class AccountRegisterActivity extends RegisterBaseActivity {
    private EditText usernameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPasswordPage(R.string.register_title_account);

        // The shared layout has a label for a verified phone number, and this flow has no number
        // to show.
        findViewById(R.id.tv_register_phone).setVisibility(View.GONE);
        usernameInput = (EditText) findViewById(R.id.et_register_username);
        usernameInput.setHint(R.string.register_username_empty);
    }

    @Override
    protected void submitPassword() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showTip(getString(R.string.register_username_empty));
            return;
        }
        if (!checkPassword(passwordInput, passwordAgainInput)) {
            return;
        }
        showSending();
        // no SMS step in this flow: no code from an earlier flow may be sent along
        AppRecord account = RegisterRequest.getInstance().getAccount();
        // The RegisterRequest account is shared by every flow, so its type is set to Bind here
        // before the request goes out; the details are given in the class comment above.
        account.details = SmsCodeReqTypes.XXSMSCodeReqType_Bind;
        account.packageName = null;
        // The empty last argument means the account is registered by name alone, with no phone
        // number.
        RegisterRequest.getInstance().requestRegister(this, username, password, "");
    }
}
