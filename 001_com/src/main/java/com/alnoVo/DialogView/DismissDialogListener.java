/*
 * Close button of the run-script guide: it dismisses the dialog it was built with and does nothing
 * else.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener
implements View.OnClickListener
{
    final Dialog dialog;

    DismissDialogListener(Dialog dialog1)
    {
        super();
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
