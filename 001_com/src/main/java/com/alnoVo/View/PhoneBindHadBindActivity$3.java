package com.alnoVo.View;

/**
 * Watches the new number: the same check as for the old number, the bind button is enabled once
 * both numbers are filled in.
 */
class PhoneBindHadBindActivity$3 extends PhoneBindHadBindActivity$2 {

    PhoneBindHadBindActivity$3(PhoneBindHadBindActivity activity) {
        super(activity);
    }
}
