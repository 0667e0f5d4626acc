/*
 * Translates numeric codes from the speed library into app reactions. Speed events pause or
 * restore the danmaku views and rebroadcast a typed SpeedEvent on the default EventBus. Connection
 * events set the connected flag of the owning SpeedTestManager and broadcast type 1 on success or
 * type 2 on failure or close. View changes are posted to a main-looper Handler so they run on the
 * UI thread whichever thread delivers the callback.
 */
package com.alnoVo.DanMuKu.Tool;

import android.os.Handler;
import android.os.Looper;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.speed.SpeedEvent;
import com.alnoVo.speed.SpeedEventListener;
import com.garrofen.utils.log.Logger;

class SpeedTestListener implements SpeedEventListener {
        /**
         * Receives the connection state so that SpeedTestManager.isAvailable can read it.
         */
        final SpeedTestManager manager;

        SpeedTestListener(SpeedTestManager manager) {

                this.manager = manager;
        }

        @Override
        public void onSpeedEvent(int arg0) {
                switch (arg0) {
                        // The view calls are queued for the main thread, while the EventBus post
                        // below runs at once on the calling thread. Subscribers can therefore
                        // receive type 3 before the views are actually hidden.
                        case 101:
                                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                        @Override
                                        public void run() {
                                                DanMuKuViewManager.suspendViews();
                                                DanMuKuViewManager.hideAllViews();
                                                DanMuKuViewManager.backToViewByTag(1000);
                                        }
                                });
                                org.greenrobot.eventbus.EventBus.getDefault().post((new SpeedEvent()).setType(3));
                                return;
                        // Codes 102 and 103 are handled alike: only a type 5 event is posted, with
                        // no view change.
                        case 102:
                                org.greenrobot.eventbus.EventBus.getDefault().post(new SpeedEvent().setType(5));
                                return;
                        case 103:
                                org.greenrobot.eventbus.EventBus.getDefault().post(new SpeedEvent().setType(5));
                                return;
                        case 1001:
                                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                        @Override
                                        public void run() {
                                                DanMuKuViewManager.resumeViews();
                                                DanMuKuViewManager.showAllViews();
                                        }
                                });
                                // Posts type 4 right after queuing the restore, then falls into
                                // the empty default.
                                org.greenrobot.eventbus.EventBus.getDefault().post((new SpeedEvent()).setType(4));
                        default:
                }
        }

        @Override
        public void onConnectionEvent(int arg0) {
                // Codes 1003 and 1004 both clear connected and post type 2. Code 1002 only logs,
                // so the flag keeps its previous value while connecting.
                switch (arg0) {
                        case 1001:
                                this.manager.connected = true;
                                Logger.log("XXMultiManager", "Speed init suc");
                                org.greenrobot.eventbus.EventBus.getDefault().post((new SpeedEvent()).setType(1));
                                return;
                        case 1002:
                                Logger.log("XXMultiManager", "Speed connecting.......");
                                return;
                        case 1003:
                                Logger.log("XXMultiManager", "Speed connect failed");
                                this.manager.connected = false;
                                org.greenrobot.eventbus.EventBus.getDefault().post((new SpeedEvent()).setType(2));
                                return;
                        case 1004:
                                Logger.log("XXMultiManager", "Speed socket close");
                                this.manager.connected = false;
                                org.greenrobot.eventbus.EventBus.getDefault().post((new SpeedEvent()).setType(2));
                                return;
                        default:
                }
        }
}
