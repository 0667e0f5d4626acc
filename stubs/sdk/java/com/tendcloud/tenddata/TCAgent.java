// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): logs events, no network.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init " + (context != null ? context.getPackageName() : "null"));
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        if (!initialized) {
            Log.w(TAG, "event before init: " + eventId);
        }
        Log.i(TAG, "event " + eventId + (label != null ? " label=" + label : "") + (params != null ? " " + params : ""));
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getName());
    }
}
