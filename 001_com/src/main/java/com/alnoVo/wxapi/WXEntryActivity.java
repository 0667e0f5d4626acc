package com.alnoVo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.NetworkUtils2;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.app.AppUtil;
import com.xxnews.R;

/**
 * Handles the WeChat callback intent. When auto-show is off, it skips the API, opens the main
 * screen and closes itself.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SettingsStore.isAutoShow()) {
            AppTool.startMainActivity(getApplicationContext());
            finish();
        } else {
            // The API is created only on this branch, so it stays null when auto-show is off.
            this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            this.api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The share is reported whatever the result code, but only when a network is available.
        if (NetworkUtils2.isNetworkAvailable(xxApplication.appContext)) {
            AppTool.reportShare(SettingsStore.getApiUrl(), this);
        }
        finish();
        int rid;
        // -2 is treated as cancelled and 0 as success. Any other code counts as a failure.
        switch (resp.errCode) {
            case -2:
                rid = R.string.share_canceled;
                break;
            case 0:
                if (SettingsStore.isDanmuOpened()) {
                    EventReporter.reportVideoShareSuccess(this, SettingsStore.getDisplayCount(), SettingsStore.getDisplayText());
                }
                rid = R.string.share_succeed;
                break;
            default:
                rid = R.string.share_failed;
                break;
        }
        // The last argument is true when the app is not in the foreground.
        ToastUtils.show(this, getString(rid), !AppUtil.isAppForeground(this, getPackageName()));
        // Cleared after every response, so the next launch takes the main-activity branch.
        SettingsStore.setAutoShow(false);
    }
}
