package com.alnoVo.View;

import android.view.View;

/** Top bar "Manage": opens the manage dialog for the current tab. */
class MyScriptActivity$6 implements View.OnClickListener {
    final MyScriptActivity activity;
    final int position;

    MyScriptActivity$6(MyScriptActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.showManageDialog(this.activity.currentPage);
    }
}
