package com.alnoVo.View;

import android.view.View;

/** "Check for updates" in the manage dialog: closes it and reloads the installed list. */
class MyScriptActivity$2 implements View.OnClickListener {
    final MyScriptActivity activity;
    final int position;

    MyScriptActivity$2(MyScriptActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.manageDialog.dismiss();
        if (this.position == 0 && this.activity.installedFragment != null) {
            this.activity.installedFragment.reload();
        }
    }
}
