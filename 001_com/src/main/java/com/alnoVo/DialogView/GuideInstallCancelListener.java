/*
 * Close button of the install guide: it reports a false flag, dismisses the dialog, then forwards
 * the click to the caller's optional listener, so the caller runs after the dialog is gone.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alnoVo.Utils.EventReporter;

final class GuideInstallCancelListener
implements View.OnClickListener
{
    final Context context;
    final Dialog dialog;
    final View.OnClickListener listener;

    GuideInstallCancelListener(Context context1, Dialog dialog1, View.OnClickListener onclicklistener)
    {
        super();
        context = context1;
        dialog = dialog1;
        listener = onclicklistener;
    }

    public void onClick(View view)
    {
        EventReporter.reportDownloadFlag(context, false);
        dialog.dismiss();
        if(listener != null)
            listener.onClick(view);
    }
}
