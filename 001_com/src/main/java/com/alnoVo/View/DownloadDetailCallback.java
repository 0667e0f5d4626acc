/*
 * When the user confirms, this hides the activity's state view and then loads the version named by
 * targetName; cancelling does nothing.
 */
package com.alnoVo.View;

import com.garrofen.view.list.core.ConfirmListener;

class DownloadDetailCallback implements ConfirmListener {
    final DownloadDetailActivity activity;

    String targetName;

    public DownloadDetailCallback(DownloadDetailActivity activity, String nextName) {
        this.targetName = nextName;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.hideViewState();
        activity.loadVersion(targetName);
    }

    @Override
    public void onCancel() {

    }
}
