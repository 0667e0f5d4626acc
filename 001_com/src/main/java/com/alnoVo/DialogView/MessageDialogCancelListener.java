/*
 * Left button of the dialog built by MessageDialogHandler: it dismisses the dialog, then calls the
 * handler's negativeListener if one is set, reading it from the handler at click time.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

class MessageDialogCancelListener
implements View.OnClickListener
{
    final MessageDialogHandler owner;
    final Dialog dialog;

    MessageDialogCancelListener(MessageDialogHandler owner, Dialog dialog1)
    {
        super();
        this.owner = owner;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        if(owner.negativeListener != null)
            owner.negativeListener.onClick(view);
    }
}
