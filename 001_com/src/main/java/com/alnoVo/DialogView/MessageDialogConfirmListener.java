/*
 * Right button of the dialog built by MessageDialogHandler: it dismisses the dialog, then calls
 * the handler's positiveListener if one is set, reading it from the handler at click time.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

class MessageDialogConfirmListener
implements View.OnClickListener
{
    final MessageDialogHandler owner;
    final Dialog dialog;

    MessageDialogConfirmListener(MessageDialogHandler owner, Dialog dialog1)
    {
        super();
        this.owner = owner;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        if(owner.positiveListener != null)
            owner.positiveListener.onClick(view);
    }
}
