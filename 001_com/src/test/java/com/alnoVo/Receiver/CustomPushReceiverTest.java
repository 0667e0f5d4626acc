/*
 * Sends two broadcasts with the push SDK's action names to the app's own package, so only
 * receivers the manifest declares can match. After idling, the log lines tagged CustomPushReceiver
 * must be exactly the three expected messages, in order. ShadowLog is cleared first so that
 * earlier output under the tag is not counted.
 */
package com.alnoVo.Receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The push SDK's broadcasts reach the receiver that the manifest registers, which logs what came.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {

    @Test
    public void aPushMessageAndAShownNotificationAreLogged() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .setPackage(app).putExtra("content", "Your script finished"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK")
                .setPackage(app).putExtra("type", XGPushBaseReceiver.FEEDBACK_SHOWED)
                .putExtra("content", "New gift codes").putExtra("custom_content", "{\"gift\":3}"));
        // Broadcasts are delivered through the main looper, so it must be idled before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CustomPushReceiver")) {
            logged.add(item.msg);
        }
        // Comparing the list's toString checks count, order and text in one assertion. The first
        // entry's prefix is a non-ASCII literal written as escapes.
        assertEquals("[\u6536\u5230\u6d88\u606f: Your script finished, onNotifactionShowedResult content: New gift codes, "
                + "onNotifactionShowedResult custom content: {\"gift\":3}]", logged.toString());
    }
}
