/*
 * Lets app code signal the overlay service. send drops the message when no service instance
 * exists; otherwise it posts the handling to the main looper, where the view changes take place.
 */
package com.alnoVo.DanMuKu;

import android.os.Handler;
import android.os.Looper;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.garrofen.service.ServiceFlags;

/**
 * Tells the running overlay (if any) about something the app did, on the main thread.
 */
public class FloatViewSender {

    public void send(final ControlParams params) {
        if (params == null || DanMuKuService.instance == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the service may be destroyed between posting and running;
                // without this check the views of a stopped overlay would be touched.
                if (DanMuKuService.instance == null) {
                    return;
                }
                switch (params.getType()) {
                    case 1001:
                        // An app page now covers the game: fold the overlay back to its floating
                        // button; the service shows it again when the user comes back.
                        ServiceFlags.isJumpOut = true;
                        DanMuKuViewManager.backToViewByTag(1000);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
