/*
 * Left button of the dialog from DialogUtils.createTwoButtonDialog: it dismisses the dialog, then
 * forwards the click to the optional negative listener, which sees the dialog already closed.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class TwoButtonLeftClickListener
implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    TwoButtonLeftClickListener(Dialog dialog1, android.view.View.OnClickListener onclicklistener)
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
