package com.alnoVo.View;

import android.view.View;

/** Top bar "Cancel" while managing: leaves select mode on the given tab. */
class MyScriptActivity$5 implements View.OnClickListener {
    final MyScriptActivity activity;
    final int position;

    MyScriptActivity$5(MyScriptActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitManageMode(this.position);
    }
}
