/*
 * Routes a tap on the negative button to the config's callback, if any, with the dialog and
 * context it was shown with.
 */
package com.alnoVo.module.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alnoVo.module.common.view.XXDialogActivity;

final class NegativeClickListener implements View.OnClickListener {

    final DialogConfig config;
    final Dialog dialog;
    final Context context;

    NegativeClickListener(DialogConfig config, Dialog dialog, Context context) {
        super();
        this.config = config;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (config.callback != null) {
            config.callback.onNegativeClick(dialog, context);
        }

        // The shared config held by XXDialogActivity is cleared on every tap, whichever way the
        // dialog was shown.
        XXDialogActivity.setDialogConfig((DialogConfig) null);
    }
}
