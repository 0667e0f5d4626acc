/*
 * Process-wide singleton that registers SpeedTestListener with SpeedManager once and starts
 * connections. It reports speed as usable only when the listener's connected flag and
 * DanMuKuService.speedEnabled are both true.
 */
package com.alnoVo.DanMuKu.Tool;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.speed.SpeedEventListener;
import com.alnoVo.speed.SpeedManager;

/**
 * 测速的管理类
 */
public class SpeedTestManager {
    boolean connected = false;
    private volatile static SpeedTestManager instance = null;
    private SpeedTestManager() {
        // speedListener is already set here, because field initializers run before the constructor
        // body whatever their textual order.
        SpeedManager.getInstance().setListener(speedListener);
    }

    public static synchronized SpeedTestManager getInstance() {
        if (instance == null) {
            instance = new SpeedTestManager();
        }
        return instance;
    }

    public void release() {

    }

    public boolean isAvailable() {
        return connected && DanMuKuService.speedEnabled;
    }

    public void connect() {
        SpeedManager.getInstance().connect(100);
    }

    SpeedEventListener speedListener = new SpeedTestListener(this);
}
