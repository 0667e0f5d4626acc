/*
 * Download button of the install guide: it reports a true flag, copies the bundled GPGame.apk from
 * assets into the download directory only when no file is there yet, launches the installer on
 * that file and closes the dialog.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.ApkInstallHelper;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.file.AssetCopier;

import java.io.File;

final class GuideDownloadListener
implements View.OnClickListener
{
    final Context context;
    final Dialog dialog;

    GuideDownloadListener(Context context1, Dialog dialog1)
    {
        super();
        context = context1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        EventReporter.reportDownloadFlag(context, true);
        File file = new File(xxApplication.downloadDir, "GPGame.apk");
        if(!file.exists())
            AssetCopier.copyAsset(context, "GPGame.apk", file.getAbsolutePath());
        ApkInstallHelper.launchApkInstaller(context, file);
        dialog.dismiss();
    }
}
