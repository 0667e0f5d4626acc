/*
 * Shared helpers for the registration screens. They cover input checks that show a toast and
 * return a failure value, the top bar and password page setup, the loading dialog, and SMS code
 * requests with a one-minute resend countdown. Subclasses call initPasswordPage in onCreate before
 * they use passwordInput and passwordAgainInput, and override submitPassword, which the submit
 * button calls. onDestroy cancels the countdown so it stops changing the button of a closed
 * screen.
 */
package com.alnoVo.View.RegisterModule;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.request.RegisterRequest;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

/**
 * Base of the register, phone bind and password screens. RegisterRequest and RegisterHandler
 * report their results through it.
 */
public class RegisterBaseActivity extends ProgressDialogFragment {
    /**
     * Holds the latest countdown only; onDestroy cancels it.
     */
    private CountDownTimer codeCountDown;
    /**
     * Set by initPasswordPage. Null on screens that set their own layout, such as the phone bind
     * screen.
     */
    protected EditText passwordInput;
    protected EditText passwordAgainInput;

    /**
     * Result of a request, as a short toast.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Input check failures of the screen, shown like messages.
     */
    public void showTip(String tip) {
        // Input errors go through here and appear the same way as request results.
        showMessage(tip);
    }

    /**
     * Closes the loading dialog of the given screen. May be called from any thread.
     */
    public void dismissLoading(Activity activity) {
        // Any other kind of activity is left as it is.
        if (activity instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) activity).dismissDialogOnUiThread();
        }
    }

    /**
     * The screen's top bar: its title and a back button that acts as the back key.
     */
    protected void initTopbar(int titleRes) {
        XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(titleRes);
        topbar.showLeftButton();
        topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so that subclass overrides, such as returning to a
                // game, also run for the top bar button.
                onBackPressed();
            }
        });
    }

    /**
     * The password screen (activity_register_set_password) under this title; its button calls
     * submitPassword.
     */
    protected void initPasswordPage(int titleRes) {
        // Must run before the fields are looked up, because they live in this layout.
        setContentView(R.layout.activity_register_set_password);
        initTopbar(titleRes);
        passwordInput = (EditText) findViewById(R.id.et_register_password);
        passwordAgainInput = (EditText) findViewById(R.id.et_register_password_again);
        findViewById(R.id.btn_register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
    }

    /** The password screen's submit button. */
    protected void submitPassword() {
    }

    /** Hides the keyboard and shows the loading dialog while a request runs. */
    protected void showSending() {
        ActivityStack.hideSoftInput(this);
        showDialog(true, getString(R.string.register_loading), null);
    }

    /**
     * A new password: 6 to 16 characters, typed the same twice. A failure is shown as a tip.
     */
    protected boolean checkPassword(EditText password, EditText passwordAgain) {
        String text = password.getText().toString();
        // The length counts characters as typed, with no trimming: 5 fails, 16 passes, 17 fails.
        // The length check runs first, so a password that is too short shows the length tip even
        // if the two fields differ.
        if (text.length() < 6 || text.length() > 16) {
            showTip(getString(R.string.register_password_length));
            return false;
        }
        // The two fields are compared exactly, so trailing spaces must match too.
        if (!text.equals(passwordAgain.getText().toString())) {
            showTip(getString(R.string.register_password_mismatch));
            return false;
        }
        return true;
    }

    /**
     * The number typed in input, or null after a tip when it is empty or not a phone number.
     */
    protected String checkPhone(EditText input) {
        // The text is trimmed before the checks, so spaces around the number are ignored, and the
        // trimmed form is returned.
        String phoneNum = input.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showTip(getString(R.string.register_phone_empty));
            return null;
        }
        if (!StringUtils3.isPhoneNumber(phoneNum)) {
            showTip(getString(R.string.register_phone_invalid));
            return null;
        }
        return phoneNum;
    }

    /**
     * Asks for an SMS code of this type; one code a minute: the button counts down and is
     * disabled meanwhile.
     */
    protected void requestSmsCode(String phoneNum, SmsCodeReqTypes type, final Button button) {
        // The button is disabled whatever the request's result, because the countdown starts right
        // after the request is sent.
        showDialog(true, getString(R.string.register_loading), null);
        RegisterRequest.getInstance().requestSmsCode(this, phoneNum, type);
        button.setEnabled(false);
        // 60000 ms with ticks every 1000 ms, so the label counts the remaining seconds down from
        // about 60, and the button is enabled again when the countdown finishes.
        codeCountDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(getString(R.string.register_get_code_again, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(R.string.register_get_code);
            }
        }.start();
    }

    /**
     * Verifies the code typed in codeInput (a tip when empty) as a code of this type: verifySmsCode
     * sends the account's details as the type.
     */
    protected void verifySmsCode(String phoneNum, EditText codeInput, SmsCodeReqTypes type) {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showTip(getString(R.string.register_code_empty));
            return;
        }
        showSending();
        // The type is stored on the shared account before the request, because verifySmsCode takes
        // it from there.
        RegisterRequest.getInstance().getAccount().details = type;
        RegisterRequest.getInstance().verifySmsCode(this, phoneNum, code);
    }

    @Override
    protected void onDestroy() {
        if (codeCountDown != null) {
            // A timer left running would keep writing to this screen's button after the screen has
            // closed.
            codeCountDown.cancel();
        }
        super.onDestroy();
    }
}
