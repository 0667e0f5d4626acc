/*
 * Lets a signed-in user change the bound phone number: the user types the currently bound number
 * and a new one. The bind button is enabled only while both fields have text. A click checks, in
 * order, that the old number equals the stored one, that the new one is not empty, that it differs
 * from the stored one and that it has a valid phone format. A confirmation dialog follows; on
 * confirm with a network, the new number and the bind request type go into the shared
 * RegisterRequest account and this activity's own intent is reused to start LoginInputNumActivity.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.protocol.NetworkConnectType;
import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.DataReportUtil;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.RegisterModule.AccountRegisterActivity;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.View.UserModule.LoginInputNumActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.request.RegisterRequest;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

public class PhoneBindHadBindActivity extends RegisterBaseActivity implements View.OnClickListener {
    Context context;
    EditText oldPhoneInput;
    EditText newPhoneInput;
    private RelativeLayout bindButton;

    // Lets the listener classes reach the private method.
    static void accessUpdateBindButton(PhoneBindHadBindActivity activity, boolean enable) {
        activity.updateBindButton(enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_bind_phone_num_had_bind);
        this.context = this;
        XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(R.string.view_guopan_logined_change_phone_num_changenum);
        topbar.showLeftButton();
        topbar.setLeftButton(R.drawable.icon_back_selector, new BackClickListener(this));
        this.oldPhoneInput = (EditText) findViewById(R.id.input_old_phone);
        this.newPhoneInput = (EditText) findViewById(R.id.input_phone);
        this.bindButton = (RelativeLayout) findViewById(R.id.btn_bind);
        this.bindButton.setOnClickListener(this);
        // Both fields start empty, so the button starts disabled and grey.
        updateBindButton(false);
        this.oldPhoneInput.addTextChangedListener(new OldPhoneWatcher(this));
        this.newPhoneInput.addTextChangedListener(new NewPhoneWatcher(this));
    }

    /**
     * Toggles the enabled state and the matching blue or grey background together.
     */
    private void updateBindButton(boolean enable) {
        if (enable) {
            this.bindButton.setEnabled(true);
            this.bindButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_corner_selector));
            return;
        }
        this.bindButton.setEnabled(false);
        this.bindButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_corner_selector));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                // Both inputs are trimmed, so spaces around a number do not fail the comparisons
                // below.
                String phoneNum = this.newPhoneInput.getText().toString().trim();
                String oldPhoneNum = this.oldPhoneInput.getText().toString().trim();
                // The first failed check picks the tip: wrong old number, then an empty new
                // number, then a new number equal to the bound one, then a bad format. Example: a
                // correct old number with an empty new field shows the empty-number tip.
                if (oldPhoneNum.equals(LoginDataUtility.getPhoneNum())) {
                    if (!phoneNum.equals("")) {
                        if (!phoneNum.equals(LoginDataUtility.getPhoneNum())) {
                            if (!StringUtils3.isPhoneNumber(phoneNum)) {
                                // Duration 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(this.context, "新手机号格式有误", 0).show();
                                break;
                            }
                            DialogUtils.showCancelableDialog(this.context, "确认手机号码", "我们将发送验证码短信到这个号码：\n" + phoneNum, new SmsConfirmListener(this, phoneNum), null);
                            break;
                        }
                        showTip("新手机号不能与已绑定手机号重复");
                        break;
                    }
                    showTip("手机号不能为空！");
                    break;
                }
                showTip("当前绑定手机号有误，请重新填写!");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = getIntent().getExtras();
        // Back is ignored only when the extras name AccountRegisterActivity as fromActivity.
        // Without extras, or when opened from elsewhere, the activity closes as usual.
        if (bundle == null || !AccountRegisterActivity.class.getName().equals(getIntent().getExtras().get("fromActivity"))) {
            super.onBackPressed();
        }
    }

    /**
     * The top bar's back button, handled like the back key.
     */
    static class BackClickListener implements View.OnClickListener {
        final PhoneBindHadBindActivity activity;

        BackClickListener(PhoneBindHadBindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Routed through onBackPressed, so the back button obeys the same fromActivity rule.
            activity.onBackPressed();
        }
    }

    /**
     * Watches the old number: the bind button is enabled once both numbers are filled in.
     */
    static class OldPhoneWatcher implements TextWatcher {
        final PhoneBindHadBindActivity activity;

        OldPhoneWatcher(PhoneBindHadBindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads both fields instead of s, so either watcher gives the same result whichever
            // field changed.
            boolean filled = activity.oldPhoneInput.getText().toString().trim().length() > 0
                    && activity.newPhoneInput.getText().toString().trim().length() > 0;
            PhoneBindHadBindActivity.accessUpdateBindButton(activity, filled);
        }
    }

    /**
     * Watches the new number: the same check as for the old number, the bind button is enabled once
     * both numbers are filled in.
     */
    static class NewPhoneWatcher extends OldPhoneWatcher {

        /**
         * Inherits afterTextChanged unchanged.
         */
        NewPhoneWatcher(PhoneBindHadBindActivity activity) {
            super(activity);
        }
    }

    /**
     * Confirm button of the dialog. It goes on only when a network is available and otherwise
     * shows the network error toast.
     */
    static class SmsConfirmListener implements View.OnClickListener {
        final PhoneBindHadBindActivity activity;
        final String phoneNum;

        SmsConfirmListener(PhoneBindHadBindActivity activity, String phoneNum) {
            this.activity = activity;
            this.phoneNum = phoneNum;
        }

        @Override
        public void onClick(View v) {
            if (DataReportUtil.getNetworkType(this.activity.context) != NetworkConnectType.EConnect_NoWeb) {
                RegisterRequest.getInstance().account.title = this.phoneNum;
                RegisterRequest.getInstance().account.details = SmsCodeReqTypes.XXSMSCodeReqType_Bind;
                // Reuses this activity's intent with a new target class, so its extras, such as
                // fromActivity, go along to the next screen.
                this.activity.getIntent().setClass(this.activity.context, LoginInputNumActivity.class);
                this.activity.startActivity(this.activity.getIntent());
                return;
            }
            Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.net_error), 0).show();
        }
    }
}
