/*
 * Delayed task that shows the first multi-app tip dialog on the activity held by the confirming
 * listener.
 */
package com.alnoVo.module.common.utils;

class PostDelayedShowRunnable implements Runnable {

    final MultiLaunchConfirmListener owner;

    PostDelayedShowRunnable(MultiLaunchConfirmListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        DialogUtils.showFirstMultiAppDialog(owner.activity);
    }
}
