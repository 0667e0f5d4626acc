/*
 * Click listener that dismisses the given dialog and does nothing else; the multi-launch dialog's
 * cancel button uses it.
 */
package com.alnoVo.module.common.utils;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
