/*
 * Builds the entry activity twice in one test. With auto-show set beforehand, the first build
 * shows a toast, finishes itself and clears the flag. The second build, with the flag now off,
 * starts the splash activity and finishes as well. The order matters, because the second part
 * relies on the flag the first build cleared.
 */
package com.alnoVo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alnoVo.DanMuKu.Tool.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer after a share (auto-show set when the share was sent), and a plain start. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void theAnswerToAShareIsToldOnceThenTheEntryOpensTheApp() {
        SettingsStore.setAutoShow(true);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(SettingsStore.isAutoShow());

        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // getNextStartedActivity takes the intent the shadow application recorded when the second
        // entry started an activity.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alnoVo.View.SplashActivity", main.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
