package com.alnoVo.Receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The XG push SDK delivers through the app's receiver of its message action. */
@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {

    @Test
    public void theManifestRegistersThePushReceiverForTheSdksMessages() {
        for (String action : new String[] {"com.tencent.android.tpush.action.PUSH_MESSAGE", "com.tencent.android.tpush.action.FEEDBACK"}) {
            Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
            assertEquals(1, receivers.size());
            assertEquals(CustomPushReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }
    }
}
