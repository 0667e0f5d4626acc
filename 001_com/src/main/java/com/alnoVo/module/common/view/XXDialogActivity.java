/*
 * Bridges a static DialogConfig into an activity, so DialogUtils can show its common dialog with
 * an activity context.
 */
package com.alnoVo.module.common.view;

import android.app.Activity;
import android.os.Bundle;

import com.alnoVo.module.common.utils.DialogConfig;
import com.alnoVo.module.common.utils.DialogUtils;

/**
 * Transparent activity that shows a common dialog when there is no activity at hand (started by
 * DialogUtils.showDialogActivity). The config is handed over in a static field, which the
 * dialog's buttons clear; the activity ends once its window is back in front, i.e. the dialog is
 * gone.
 */
public class XXDialogActivity extends Activity {

    /**
     * Static, so only one pending config exists; setting another before the activity reads it
     * replaces the first.
     */
    private static DialogConfig dialogConfig;

    public static void setDialogConfig(DialogConfig config) {
        dialogConfig = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no config set there is nothing to show, so setDialogConfig must be called before
        // the activity is started.
        if (dialogConfig == null) {
            finish();
            return;
        }
        DialogUtils.showCommonDialog(this, dialogConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            finish();
        }
    }
}
