package com.alnoVo.View;

import com.app.protocol.PluginListResponse;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * Reply of the plugin-by-id request. The first plugin of the list becomes the shown one; the
 * handler then gets 2 (loaded), 3 (no data) or 1 (network error).
 */
class PluginDetailActivity$5 implements ResultCallback {
    final PluginDetailActivity activity;

    PluginDetailActivity$5(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, Object data) {
        if (data instanceof PluginListResponse && ((PluginListResponse) data).getPluginsCount() > 0) {
            this.activity.scriptInfo = ((PluginListResponse) data).getPlugins(0);
            this.activity.handler.sendEmptyMessage(2);
        } else {
            this.activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onFailure(int code, Object data) {
        this.activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onNetError() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
