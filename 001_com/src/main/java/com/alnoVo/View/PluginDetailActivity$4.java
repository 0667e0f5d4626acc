package com.alnoVo.View;

import android.content.Intent;
import android.view.View;

/** Home link: opens the game's home page (shown only when gameInfo has a home URL). */
class PluginDetailActivity$4 implements View.OnClickListener {
    final PluginDetailActivity activity;

    PluginDetailActivity$4(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.gameInfo == null) {
            return;
        }
        Intent intent = new Intent(this.activity.context, SimpleWebViewActivity.class);
        intent.putExtra("webview_url", this.activity.gameInfo.getHomeUrl());
        intent.putExtra("webview_title", this.activity.scriptInfo.getName());
        this.activity.context.startActivity(intent);
    }
}
