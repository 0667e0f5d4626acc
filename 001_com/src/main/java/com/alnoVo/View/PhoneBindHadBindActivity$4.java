package com.alnoVo.View;

import android.view.View;
import android.widget.Toast;

import com.app.protocol.NetworkConnectType;
import com.app.protocol.SmsCodeReqTypes;
import com.alnoVo.Utils.DataReportUtil;
import com.alnoVo.View.UserModule.LoginInputNumActivity;
import com.alnoVo.request.RegisterRequest;
import com.xxnews.R;

class PhoneBindHadBindActivity$4 implements View.OnClickListener {
    final PhoneBindHadBindActivity activity;
    final String phoneNum;

    PhoneBindHadBindActivity$4(PhoneBindHadBindActivity activity, String phoneNum) {
        this.activity = activity;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onClick(View v) {
        // Proceeds only when a network connection exists. The number and the bind request type go
        // into the shared RegisterRequest before the next screen starts.
        if (DataReportUtil.getNetworkType(this.activity.context) != NetworkConnectType.EConnect_NoWeb) {
            RegisterRequest.getInstance().account.title = this.phoneNum;
            RegisterRequest.getInstance().account.details = SmsCodeReqTypes.XXSMSCodeReqType_Bind;
            // This activity's own intent is reused, so its extras, including fromActivity, carry
            // over to the next screen.
            this.activity.getIntent().setClass(this.activity.context, LoginInputNumActivity.class);
            this.activity.startActivity(this.activity.getIntent());
            return;
        }
        Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.net_error), 0).show();
    }
}
