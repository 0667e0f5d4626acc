/*
 * Clicks the auto-clean switch on the settings screen and checks both reports through
 * Robolectric's captured log: a TalkingData line under the TCAgent tag, and a DataReportUtil line
 * carrying the event's code. The first report is polled for; the second is checked only after the
 * activity is paused and stopped.
 */
package com.alnoVo.Utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnoVo.View.SettingActivity;
import com.alnoVo.module.common.utils.XXDataReportParams;
import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** A settings switch is reported to TalkingData (the stand-in logs it) and to the app's own statistics (DataReportUtil). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void theAutoCleanSwitchIsReportedToBothReports() throws Exception {
        // setup() takes the activity through create, start and resume, so the switch is live
        // before the click.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.clean_button).performClick();
        String talkingData = "event XXDREID_Setting_ClickSwitch_AutoClean label=0";
        // At most 200 passes of idle plus a 20 ms sleep, about 4 s, give an asynchronous report
        // time to be logged; the assertion after the loop fails if it never was.
        for (int i = 0; i < 200 && !logged("TCAgent", talkingData); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(logged("TCAgent", talkingData));
        // the app's own records are written when the screen stops
        controller.pause().stop();
        assertTrue(logged("DataReportUtil", "\"code\":" + XXDataReportParams.INT_XXDREID_Setting_ClickSwitch_AutoClean));
    }

    /**
     * Matches a substring of any message under the tag; with no logs for the tag it returns false.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
