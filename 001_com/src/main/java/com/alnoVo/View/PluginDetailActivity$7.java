package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.protocol.GameInfo;
import com.xxnews.R;

class PluginDetailActivity$7 extends Handler {
    final PluginDetailActivity activity;

    PluginDetailActivity$7(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1 is a network error, 2 means the detail loaded, 3 means no detail data, and 1001
        // carries a GameInfo in msg.obj from the package lookup.
        switch (msg.what) {
            case 1:
                this.activity.stateWidget.showError(R.string.net_error);
                return;
            case 2:
                this.activity.showScriptDetail();
                this.activity.stateWidget.showContent();
                return;
            case 3:
                this.activity.stateWidget.showError(R.string.no_script_detail_data);
                return;
            case 1001:
                // The game info is applied only when its apk package name is non-empty.
                if (!TextUtils.isEmpty(((GameInfo) msg.obj).getSoftData().getBaseInfo().getFileInfo().getPackageName())) {
                    PluginDetailActivity.accessApplyGameInfo(this.activity, (GameInfo) msg.obj);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
