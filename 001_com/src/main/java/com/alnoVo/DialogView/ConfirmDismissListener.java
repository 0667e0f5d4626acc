/*
 * Cancel button of the authorize dialog: it closes the dialog, then forwards the click to the
 * optional listener, so that callback runs with the dialog already gone.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class ConfirmDismissListener
implements View.OnClickListener
{
    final Dialog dialog;
    final View.OnClickListener listener;

    ConfirmDismissListener(Dialog dialog1, View.OnClickListener onclicklistener)
    {
        super();
        dialog = dialog1;
        listener = onclicklistener;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        if(listener != null)
            listener.onClick(view);
    }
}
