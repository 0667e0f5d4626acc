package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.request.RegisterRequest;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.activity.ActivityStack;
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
    private CountDownTimer countDown;

    /** opened from the floating window over this game: leaving returns to it */
    private String gamePackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sms_code);
        XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(R.string.register_title_phone_bind);
        topbar.showLeftButton();
        topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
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
                showDialog(true, getString(R.string.register_loading), null);
                RegisterRequest.getInstance().requestSmsCode(this, phoneNum, SmsCodeReqTypes.XXSMSCodeReqType_Bind);
                startCountDown();
                break;
            case R.id.btn_register_next:
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showTip(getString(R.string.register_code_empty));
                    return;
                }
                ActivityStack.hideSoftInput(this);
                showDialog(true, getString(R.string.register_loading), null);
                // verifySmsCode sends account.details as the type, so it must say Bind here
                // even when no code was asked for on this screen.
                RegisterRequest.getInstance().getAccount().details = SmsCodeReqTypes.XXSMSCodeReqType_Bind;
                RegisterRequest.getInstance().verifySmsCode(this, phoneNum, code);
                break;
        }
    }

    /** one code a minute: the button counts down and is disabled meanwhile */
    private void startCountDown() {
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
    public void onBackPressed() {
        // left without binding: back to the game the floating window was over
        if (!TextUtils.isEmpty(gamePackage)) {
            AppTool.launchGameAndMonitor(gamePackage, this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
