package com.alnoVo.View;

import android.view.View;

/** Cancel in the manage dialog. */
class MyScriptActivity$4 implements View.OnClickListener {
    final MyScriptActivity activity;

    MyScriptActivity$4(MyScriptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.manageDialog.dismiss();
    }
}
