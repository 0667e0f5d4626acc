/*
 * Loop run by the controller's single thread; it never exits. While polling is on, it reads the
 * listener fresh on each pass, reports NetworkUtils2.isNetworkAvailable and sleeps one second.
 */
package com.alnoVo.DanMuKu.Tool;

import com.garrofen.utils.NetworkUtils2;
import com.garrofen.utils.ThreadUtils;

class PollingTask implements Runnable {

    final PollingController controller;

    PollingTask(PollingController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        while (true) {
            if (controller.polling) {
                if (controller.listener != null) {
                    controller.listener.onStatusChanged(NetworkUtils2.isNetworkAvailable(controller.context));
                }

                ThreadUtils.sleep(1000);
            }
        }

    }
}
