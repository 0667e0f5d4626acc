/*
 * Cancel button of the image-chooser dialog: it dismisses the dialog, then passes the real clicked
 * view to the caller's cancel listener when one was given.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class ChooseImageCancelClickListener
implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    ChooseImageCancelClickListener(Dialog dialog1, android.view.View.OnClickListener onclicklistener)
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
