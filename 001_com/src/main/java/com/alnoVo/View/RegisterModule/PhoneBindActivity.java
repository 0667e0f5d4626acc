/*
 * Binds a phone number using its own SMS code layout instead of the password page. One click
 * handler serves both buttons: it checks the number first, then either asks for a Bind-type code
 * or verifies the typed code as Bind. The game package is kept only when the floating window
 * opened the screen, so only that case starts a game on back.
 */
package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.Utils.AppTool;
import com.xxnews.R;

/**
 * Binds a phone number to the logged-in account: number, SMS code (type Bind), verify. The reply
 * goes through RegisterHandler, which opens SetUserInfoActivity or MyDetailActivity and closes
 * this screen. Started by MyDetailActivity, by RegisterHandler after the old number was verified,
 * and by the forum's floating window (extras packageName, float_view_call).
 */
public class PhoneBindActivity extends RegisterBaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;

    /** opened from the floating window over this game: leaving returns to it */
    private String gamePackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sms_code);
        initTopbar(R.string.register_title_phone_bind);
        if (getIntent().getBooleanExtra("float_view_call", false)) {
            gamePackage = getIntent().getStringExtra("packageName");
        }

        phoneInput = (EditText) findViewById(R.id.et_register_phone);
        codeInput = (EditText) findViewById(R.id.et_register_code);
        getCodeButton = (Button) findViewById(R.id.btn_register_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_register_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a valid number. A bad one shows a tip and neither request is sent.
        String phoneNum = checkPhone(phoneInput);
        if (phoneNum == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_register_get_code:
                // The base class disables this button for its one-minute countdown.
                requestSmsCode(phoneNum, SmsCodeReqTypes.XXSMSCodeReqType_Bind, getCodeButton);
                break;
            case R.id.btn_register_next:
                // Bind even when no code was asked for on this screen
                verifySmsCode(phoneNum, codeInput, SmsCodeReqTypes.XXSMSCodeReqType_Bind);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // left without binding: back to the game the floating window was over
        if (!TextUtils.isEmpty(gamePackage)) {
            // The game starts before the screen closes. Without a package, back only closes the
            // screen.
            AppTool.launchGameAndMonitor(gamePackage, this);
        }
        super.onBackPressed();
    }
}
