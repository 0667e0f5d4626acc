/*
 * Right button of the dialog from DialogUtils.createTwoButtonDialog: it dismisses the dialog
 * first, then runs the optional positive listener with the clicked view.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class TwoButtonRightClickListener
implements View.OnClickListener
{
    final Dialog dialog;
    final View.OnClickListener listener;

    TwoButtonRightClickListener(Dialog dialog1, View.OnClickListener onclicklistener)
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
