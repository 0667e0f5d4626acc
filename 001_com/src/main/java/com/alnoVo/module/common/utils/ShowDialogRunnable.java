/*
 * Main-looper task from showDialogOnMainThread that builds and shows the common dialog with the
 * captured context and config.
 */
package com.alnoVo.module.common.utils;

import android.content.Context;

final class ShowDialogRunnable implements Runnable {

    final Context context;
    final DialogConfig config;

    ShowDialogRunnable(Context context, DialogConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void run() {
        DialogUtils.showCommonDialog(context, config);
    }
}
