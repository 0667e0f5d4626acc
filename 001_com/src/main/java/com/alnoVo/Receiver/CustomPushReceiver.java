/*
 * Receives callbacks from the Tencent XG push library. Incoming text messages and shown
 * notifications are only written to the log, and every other callback has an empty body.
 */
package com.alnoVo.Receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.garrofen.utils.log.Logger;

public class CustomPushReceiver extends XGPushBaseReceiver {

    private static final String TAG = "CustomPushReceiver";

    /**
     * The registration result is ignored, so no registration outcome is kept by this receiver.
     */
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        // A text message is logged only when both the context and the message are present.
        if (context == null || xgPushTextMessage == null) {
            return;
        }
        Logger.d(TAG, "收到消息: " + xgPushTextMessage.getContent());
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        Logger.d(TAG, "onNotifactionShowedResult content: " + xgPushShowedResult.getContent());
        Logger.d(TAG, "onNotifactionShowedResult custom content: " + xgPushShowedResult.getCustomContent());
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

}
