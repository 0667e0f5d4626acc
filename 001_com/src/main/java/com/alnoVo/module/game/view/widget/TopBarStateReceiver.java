/*
 * Keeps the top bar's download animation and red dot in step with broadcasts that carry a state
 * extra; broadcasts without one are ignored.
 */
package com.alnoVo.module.game.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.download.DownloadController;

class TopBarStateReceiver extends BroadcastReceiver {
    final XXMainTopBar topBar;

    TopBarStateReceiver(XXMainTopBar xxMainTopBar) {
        this.topBar = xxMainTopBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("state")) {
            switch (intent.getIntExtra("state", -1)) {
                default:
                    if (DownloadController.countRunning() <= 0) {
                        this.topBar.stopDownloadAnimation();
                    }
                    this.topBar.refreshDownloadRedDot();
                    return;
                // State 100 falls out of the switch to start the animation; any other state stops
                // it only when no download is still running.
                case 100:
            }
            this.topBar.startDownloadAnimation();
            this.topBar.refreshDownloadRedDot();
        }
    }
}
