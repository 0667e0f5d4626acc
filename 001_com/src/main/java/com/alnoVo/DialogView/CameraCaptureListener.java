/*
 * Camera button of the image-chooser dialog: it dismisses the dialog and asks a camera app to
 * write a photo into the given file, with results returned to the activity under request code 0.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garrofen.utils.ToastUtils;

import java.io.File;

final class CameraCaptureListener
implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final File file;
    final Activity activity;

    CameraCaptureListener(Dialog dialog1, File file1, Activity activity1)
    {
        super();
        dialog = dialog1;
        file = file1;
        activity = activity1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(file));
        // When no activity can handle the capture intent, the exception is caught and a generic
        // error toast replaces the crash.
        try
        {
            activity.startActivityForResult(intent, 0);
        }
        catch (Exception exception)
        {
            ToastUtils.show(activity, "未知错误");
        }
    }
}
