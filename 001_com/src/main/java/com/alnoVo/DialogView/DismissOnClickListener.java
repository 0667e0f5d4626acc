/*
 * Left button of the gift-code dialog: it dismisses that dialog with no further callback.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener
implements View.OnClickListener
{
    final Dialog dialog;

    DismissOnClickListener(Dialog dialog1)
    {
        super();
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
