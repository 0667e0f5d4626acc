/*
 * Retry button handler that reruns DownloadDetailActivity.loadGameByPackage with the package name
 * captured when the listener was made.
 */
package com.alnoVo.View;

import android.view.View;

/**
 * Retry of the game detail page opened with a package name: asks for the game again.
 */
class CheckPackageRetryListener implements View.OnClickListener {

    final DownloadDetailActivity activity;
    final String packageName;

    CheckPackageRetryListener(DownloadDetailActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        activity.loadGameByPackage(packageName);
    }
}
