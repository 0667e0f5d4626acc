/*
 * Callbacks for a dialog's two buttons, each given the dialog and its Context.
 */
package com.alnoVo.module.common.utils;

import android.app.Dialog;
import android.content.Context;

public interface DialogClickListener {

    void onPositiveClick(Dialog dialog, Context context);

    void onNegativeClick(Dialog dialog, Context context);

}
