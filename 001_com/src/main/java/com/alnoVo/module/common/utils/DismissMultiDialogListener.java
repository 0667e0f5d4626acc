/*
 * Click listener that only dismisses its dialog; the first multi-app tip dialog attaches it to its
 * confirm button.
 */
package com.alnoVo.module.common.utils;

import android.app.Dialog;
import android.view.View;

final class DismissMultiDialogListener implements View.OnClickListener {

    final Dialog dialog;

    DismissMultiDialogListener(Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
