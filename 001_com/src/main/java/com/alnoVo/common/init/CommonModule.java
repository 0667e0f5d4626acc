/*
 * Passes the application context rather than the caller's, so the long-lived DownloadCenter
 * singleton never holds on to an Activity.
 */
package com.alnoVo.common.init;

import android.content.Context;

import com.alnoVo.download.DownloadCenter;

/**
 * Start-up of the shared pieces the screens rely on; called once from Application.onCreate.
 */
public class CommonModule {

    public static void init(Context context) {
        // DownloadCenter drops download events until it has a context to post them on
        DownloadCenter.getInstance().init(context.getApplicationContext());
    }
}
