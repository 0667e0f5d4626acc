// Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: there is no push service here, but a broadcast of
// the push actions (as the app's manifest registers them) is handed on to the callbacks: PUSH_MESSAGE with the
// extra "content" to onTextMessage; FEEDBACK with the extra "type" (one of the FEEDBACK_ values) and "errorCode",
// "tagName", "content", "custom_content" to the callback of that type.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    public static final int FEEDBACK_REGISTER = 1, FEEDBACK_UNREGISTER = 2, FEEDBACK_SET_TAG = 3,
            FEEDBACK_DELETE_TAG = 4, FEEDBACK_CLICKED = 5, FEEDBACK_SHOWED = 6;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(content));
            return;
        }
        // Absent extras read as errorCode 0 and type 0, and type 0 or any unknown type reaches no
        // callback.
        int errorCode = intent.getIntExtra("errorCode", 0);
        String tagName = intent.getStringExtra("tagName");
        switch (intent.getIntExtra("type", 0)) {
            case FEEDBACK_REGISTER:
                // The register and click results take nothing from the intent; only the showed
                // result carries the content extras.
                onRegisterResult(context, errorCode, new XGPushRegisterResult());
                break;
            case FEEDBACK_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case FEEDBACK_SET_TAG:
                onSetTagResult(context, errorCode, tagName);
                break;
            case FEEDBACK_DELETE_TAG:
                onDeleteTagResult(context, errorCode, tagName);
                break;
            case FEEDBACK_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult());
                break;
            case FEEDBACK_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(content, intent.getStringExtra("custom_content")));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
