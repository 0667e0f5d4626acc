/*
 * Listens for a broadcast that asks for a game to be restarted from the floating window. When the
 * extras flag is true, it rebuilds a GameInfo from the byte-array extra. Then, after 2000 ms on
 * the activity's handler, it kills that game's background process and launches the game again. A
 * broadcast without extras, or with the flag false, is ignored. A parse failure is caught and its
 * stack trace printed, so nothing is scheduled in that case.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.protocol.GameInfo;
import com.alnoVo.Utils.AppTool;
import com.garrofen.utils.log.Logger;

class RebootReceiver extends BroadcastReceiver {
    final MainActivity activity;

    RebootReceiver(MainActivity activtiy) {
        this.activity = activtiy;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent.getExtras() != null) {
            boolean isStartFromFloatWindow = intent.getExtras().getBoolean(
                                                 "EXTRA_IS_REBOOT_APP_WITH_FLOAT_VIEW", false);
            if (isStartFromFloatWindow) {
                try {
                    final GameInfo gameInfo = GameInfo.parseFrom(intent
                                                             .getByteArrayExtra("EXTRA_SOFTDATAV2_BYTES"));
                    // The 2000 ms delay runs on the activity's handler, so the kill and the
                    // relaunch happen later on that handler's thread.
                    activity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppTool.killBackgroundProcess(activity, gameInfo.getPackageName());
                            AppTool.launchSoftData(activity, gameInfo);
                        }
                    }, 2000);
                    Logger.debug("MainActivity",
                                  "onReceiver EXTRA_IS_REBOOT_APP_WITH_FLOAT_VIEW");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
