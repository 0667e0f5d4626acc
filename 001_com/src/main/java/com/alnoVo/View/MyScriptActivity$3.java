package com.alnoVo.View;

import android.view.View;

/** "Remove" in the manage dialog: enters select mode on the given tab. */
class MyScriptActivity$3 implements View.OnClickListener {
    final MyScriptActivity activity;
    final int position;

    MyScriptActivity$3(MyScriptActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.enterManageMode(this.position);
    }
}
