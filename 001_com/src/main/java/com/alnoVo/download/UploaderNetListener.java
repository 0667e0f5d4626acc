/*
 * Reacts to network type changes for the Uploader: a drop from WiFi to mobile pauses every task
 * and may prompt the client, loss of network pauses at once and schedules a delayed recheck, and
 * WiFi is only recorded.
 */
package com.alnoVo.download;

import android.os.Handler;

import com.alnoVo.Receiver.NetworkBroadcast;
import com.garrofen.utils.log.Logger;

class UploaderNetListener implements NetworkBroadcast.NetWorkChangeHandlerListener {
    NetworkBroadcast.NET_TYPE lastNetType;
    final Uploader outer;

    UploaderNetListener(Uploader uploader) {
        this.outer = uploader;
        // Starting from otherState lets the first real notification pass the duplicate check.
        this.lastNetType = NetworkBroadcast.NET_TYPE.otherState;
    }

    @Override
    public void callbackNetworkChange(NetworkBroadcast.NET_TYPE type) {
        Logger.debug(Uploader.TAG, "type: " + type);
        if (type == lastNetType) { // 重复通知网络状态不处理
            return;
        }
        lastNetType = type;
        if (type == NetworkBroadcast.NET_TYPE.mobileState) { // 当前为手机网络
            // Starting on mobile never pauses, because outer.netType becomes wifiState only after
            // setCallback or a WiFi notice saw WiFi.
            if (outer.netType == NetworkBroadcast.NET_TYPE.wifiState) { // 如果是由WiFi切换成手机网络
                outer.pauseAllTasks();
                outer.handleMobileSwitch();
            }
            outer.netType = NetworkBroadcast.NET_TYPE.mobileState;
        } else if (type == NetworkBroadcast.NET_TYPE.noNetState) { // 当前为无网络
            outer.pauseAllTasks(); // 暂停
            // new Handler() binds to the looper of the thread delivering this change;
            // NoNetCheckTask checks connectivity again 5000 ms later.
            new Handler().postDelayed(new NoNetCheckTask(this), 1000 * 5);
        } else if (type == NetworkBroadcast.NET_TYPE.wifiState) { // 当前网络为wifiState
            outer.netType = NetworkBroadcast.NET_TYPE.wifiState;
        }
    }

}
