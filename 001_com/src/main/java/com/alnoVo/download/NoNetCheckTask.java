/*
 * Runs five seconds after a lost connection and, only if the device is still offline, marks the
 * uploader's network as absent and runs its offline handling.
 */
package com.alnoVo.download;

import com.alnoVo.Receiver.NetworkBroadcast;
import com.garrofen.utils.NetworkUtils;

/**
 * 无网络检测过渡处理
 */
class NoNetCheckTask implements Runnable {

    final UploaderNetListener outer;

    NoNetCheckTask(UploaderNetListener uploaderNetListener) {
        this.outer = uploaderNetListener;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkConnected(outer.outer.context)) { // 当前为无网络状态
            outer.outer.netType = NetworkBroadcast.NET_TYPE.noNetState;
            outer.outer.handleNoNet();
        }
    }
}
