package com.alnoVo.View;

import android.view.View;

/** Retry button of the state widget: loads the plugin detail again. */
class PluginDetailActivity$1 implements View.OnClickListener {
    final PluginDetailActivity activity;

    PluginDetailActivity$1(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadScriptDetail();
    }
}
