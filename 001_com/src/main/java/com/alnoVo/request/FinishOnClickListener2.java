/*
 * Click listener that closes the screen held by the handler's RegisterRequest when the dialog's
 * confirm button is pressed.
 */
package com.alnoVo.request;

import android.view.View;

class FinishOnClickListener2 implements View.OnClickListener {
    final RegisterHandler outer;

    FinishOnClickListener2(RegisterHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.outer.activity.finish();
    }
}
