package com.alnoVo.View;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the old number: the bind button is enabled once both numbers are filled in.
 */
class PhoneBindHadBindActivity$2 implements TextWatcher {
    final PhoneBindHadBindActivity activity;

    PhoneBindHadBindActivity$2(PhoneBindHadBindActivity activity) {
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
        boolean filled = activity.oldPhoneInput.getText().toString().trim().length() > 0
                && activity.newPhoneInput.getText().toString().trim().length() > 0;
        PhoneBindHadBindActivity.accessUpdateBindButton(activity, filled);
    }
}
