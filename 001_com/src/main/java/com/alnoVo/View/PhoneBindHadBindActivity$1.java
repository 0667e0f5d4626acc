package com.alnoVo.View;

import android.view.View;

/**
 * The top bar's back button, handled like the back key.
 */
class PhoneBindHadBindActivity$1 implements View.OnClickListener {
    final PhoneBindHadBindActivity activity;

    PhoneBindHadBindActivity$1(PhoneBindHadBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
