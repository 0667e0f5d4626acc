/*
 * Gallery button of the image-chooser dialog: it dismisses the dialog and opens PicChooseActivity
 * limited to one selection, with results returned under request code 1, apart from the camera's 0.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alnoVo.Photo.PicChooseActivity;

final class GalleryChooseListener
implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final Activity activity;

    GalleryChooseListener(Dialog dialog1, Activity activity1)
    {
        super();
        dialog = dialog1;
        activity = activity1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = new Intent(activity, PicChooseActivity.class);
        intent.putExtra("maxSelectCountExtraKey", 1);
        activity.startActivityForResult(intent, 1);
    }
}
