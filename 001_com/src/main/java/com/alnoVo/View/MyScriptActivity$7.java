package com.alnoVo.View;

import android.view.View;

/** Top bar back button. */
class MyScriptActivity$7 implements View.OnClickListener {
    final MyScriptActivity activity;

    MyScriptActivity$7(MyScriptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
