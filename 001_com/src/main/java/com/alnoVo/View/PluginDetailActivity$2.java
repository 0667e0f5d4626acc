package com.alnoVo.View;

import android.view.View;

/** Back button: closes the detail screen. */
class PluginDetailActivity$2 implements View.OnClickListener {
    final PluginDetailActivity activity;

    PluginDetailActivity$2(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
