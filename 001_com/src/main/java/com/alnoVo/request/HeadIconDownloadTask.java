/*
 * Downloads the avatar and writes its scaled copy on AsyncTask's background thread. Then, on the
 * UI thread, it posts message 1 to UserRequest's handler, but only when the download succeeded.
 */
package com.alnoVo.request;

import android.os.AsyncTask;

import com.garrofen.utils.http.HttpGetUtil;
import com.garrofen.utils.log.Logger;

import java.io.File;

/**
 * Downloads the avatar to the full-size file, then writes the 1/5 scaled copy and tells UserRequest
 * that the user info changed.
 */
public class HeadIconDownloadTask extends AsyncTask<String, Void, Boolean>
{
    private final File file;
    private final File destinationfile;

    public HeadIconDownloadTask(File file, File destinationfile)
    {
        this.file = file;
        this.destinationfile = destinationfile;
    }

    @Override
    protected Boolean doInBackground(String... urls)
    {
        // With no URL the task reports failure at once and writes no file.
        if (urls == null || urls.length == 0 || urls[0] == null)
        {
            return false;
        }
        boolean ok = HttpGetUtil.downloadFile(urls[0], file.getAbsolutePath());
        if (ok)
        {
            // The scaled copy is written only after a successful download, and its outcome does
            // not change the result passed to onPostExecute.
            UserRequest.saveScaledBitmap(file, destinationfile);
        }
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean ok)
    {
        Logger.i("HeadIconDownloadTask", "avatar download " + (ok ? "done" : "failed") + ": " + file);
        if (ok)
        {
            UserRequest.userHandler.sendEmptyMessage(1);
        }
    }
}
