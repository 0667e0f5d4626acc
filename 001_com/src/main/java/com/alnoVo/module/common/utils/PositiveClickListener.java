/*
 * Positive-button counterpart of NegativeClickListener: calls onPositiveClick when a callback is
 * set.
 */
package com.alnoVo.module.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alnoVo.module.common.view.XXDialogActivity;

final class PositiveClickListener implements View.OnClickListener {

    final DialogConfig config;
    final Dialog dialog;
    final Context context;

    PositiveClickListener(DialogConfig config, Dialog dialog, Context context) {
        super();
        this.config = config;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (config.callback != null) {
            config.callback.onPositiveClick(dialog, context);
        }

        // Clearing the static config after the callback drops the reference XXDialogActivity
        // keeps, even when the dialog came from showCommonDialog directly.
        XXDialogActivity.setDialogConfig((DialogConfig) null);
    }


}
