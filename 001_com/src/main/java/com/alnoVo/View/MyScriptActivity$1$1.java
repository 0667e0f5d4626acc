package com.alnoVo.View;

import android.view.View;

/** Confirm button of the remove dialog: deletes the selection of the current tab. */
class MyScriptActivity$1$1 implements View.OnClickListener {
    final MyScriptActivity$1 outer;

    MyScriptActivity$1$1(MyScriptActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        MyScriptActivity activity = this.outer.activity;
        activity.removeDialog = null;
        if (activity.currentPage == 0) {
            if (activity.installedFragment != null) {
                activity.installedFragment.deleteSelected();
            }
        } else if (activity.currentPage == 1) {
            if (activity.localFragment != null) {
                activity.localFragment.deleteSelected();
            }
        } else if (activity.currentPage == 2 && activity.boughtFragment != null) {
            // reloadBoughtList sends the delete request for the selected buy records.
            activity.boughtFragment.reloadBoughtList();
        }
        activity.exitManageMode(activity.currentPage);
    }
}
