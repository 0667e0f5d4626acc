/*
 * Activity that performs a QQ or QQ空间 share through the Tencent SDK, using the parameters QQShare
 * put in its intent extras. onCreate hands those extras and one IUiListener to shareToQQ. The
 * result reaches the listener through onActivityResult. Each of the listener's three outcomes
 * shows a toast, calls AppTool.returnTo with the stored API URL and releases the SDK resources.
 * onResume closes the activity the second time it runs, for example after the user comes back from
 * the QQ client.
 */
package com.TeldeLin.Share.Platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.app.AppUtil;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xxnews.R;

public class ShareToQQActivity extends Activity
{
    Tencent tencentApi;
    /**
     * Stays false until the first onResume; any later resume finishes the activity.
     */
    boolean resumed;
    private Context activityContext;
    String platform;

    /**
     * The callbacks use the application context, so they still work after this activity has
     * finished. The third toast argument is true when the app is not in the foreground.
     */
    private IUiListener listener = new IUiListener()
    {
        @Override
        public void onComplete(Object obj)
        {
            // platform holds the plat extra, so success is reported as either QQ or QQ空间.
            if (SettingsStore.isDanmuOpened()) EventReporter.reportVideoShareSuccess(xxApplication.appContext, SettingsStore.getDisplayCount(), platform);
            ToastUtils.show(xxApplication.appContext, xxApplication.appContext.getString(R.string.share_succeed), !AppUtil.isAppForeground(xxApplication.appContext, xxApplication.appContext.getPackageName()));
            AppTool.returnTo(SettingsStore.getApiUrl(), xxApplication.appContext);

            if (tencentApi != null) tencentApi.releaseResource();
        }

        @Override
        public void onError(UiError e)
        {
            ToastUtils.show(xxApplication.appContext, xxApplication.appContext.getString(R.string.qq_client_inavailable), !AppUtil.isAppForeground(xxApplication.appContext, xxApplication.appContext.getPackageName()));
            Logger.info("dev", "ShareToQQActivity " +e.errorMessage);
            AppTool.returnTo(SettingsStore.getApiUrl(), xxApplication.appContext);

            if(tencentApi != null) tencentApi.releaseResource();
        }

        @Override
        public void onCancel()
        {
            ToastUtils.show(xxApplication.appContext, xxApplication.appContext.getString(R.string.share_canceled), !AppUtil.isAppForeground(xxApplication.appContext, xxApplication.appContext.getPackageName()));
            AppTool.returnTo(SettingsStore.getApiUrl(), xxApplication.appContext);

            if(tencentApi != null) tencentApi.releaseResource();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.info("ShareToQQActivity", "onCreate");

        activityContext = this;
        platform = getIntent().getStringExtra("plat");
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", xxApplication.appContext);
        // If the SDK instance cannot be created, the activity closes silently, with no toast and
        // no returnTo.
        if (tencentApi == null)
        {
            finish();
        }
        else
        {
            // Without the plat extra the share counts as failed before anything is sent to the
            // SDK.
            if (getIntent().hasExtra("plat"))
            {
                // The whole extras Bundle, plat included, is passed as the share parameters.
                tencentApi.shareToQQ(this, getIntent().getExtras(), listener);
            }
            else
            {
                ToastUtil.show(R.string.share_failed);
                AppTool.returnTo(SettingsStore.getApiUrl(), xxApplication.appContext);
                finish();
            }
        }
    }

    @Override
    protected void onResume()
    {
        Logger.info("ShareToQQActivity", "onResume");
        // The first resume follows onCreate and only sets the flag. Any later resume means control
        // came back to this activity, so it closes.
        if (resumed)
        {
            finish();
        }
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Logger.info("ShareToQQActivity", "onStart");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Hands the result to the SDK, which dispatches it to the listener given to shareToQQ.
        if (tencentApi != null)
        {
            tencentApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (tencentApi != null)
        {

        }
    }

}
