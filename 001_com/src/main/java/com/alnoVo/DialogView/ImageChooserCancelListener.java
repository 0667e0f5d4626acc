/*
 * Turns cancelling the image-chooser dialog into a call of the caller's cancel listener with a
 * null view, so that listener must not rely on its argument.
 */
package com.alnoVo.DialogView;

import android.content.DialogInterface;
import android.view.View;

final class ImageChooserCancelListener
implements DialogInterface.OnCancelListener
{
    final View.OnClickListener listener;

    ImageChooserCancelListener(View.OnClickListener onclicklistener)
    {
        super();
        listener = onclicklistener;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        if(listener != null)
            listener.onClick(null);
    }
}
