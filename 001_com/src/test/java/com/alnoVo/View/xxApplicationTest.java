/*
 * Checks the Application that Robolectric builds from the manifest. It is xxApplication and stores
 * itself in appContext, creates its data, download and image directories, sets Params.CHANNEL_ID
 * from the channel read with default "100", and measures a positive screen width. Its main handler
 * turns message 1002 into a start of the login-lost alert.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.LoginStatusLoseAlertActivity;
import com.garrofen.utils.ChannelUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class xxApplicationTest {

    @Test
    public void theManifestsApplicationSetsUpItsDirectoriesAndChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof xxApplication);
        assertSame(app, xxApplication.appContext);
        for (String dir : new String[] {xxApplication.appDataDir, xxApplication.downloadDir, xxApplication.imagesDir}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // The expected value comes from the same ChannelUtils call, so the test holds for whatever
        // channel the build carries.
        assertEquals(Integer.parseInt(ChannelUtils.getChannel(app, "100")), Params.CHANNEL_ID);
        assertTrue(xxApplication.screenWidth > 0);
    }

    @Test
    public void aLoginExpiredMessageOpensTheLoginLostAlert() {
        Application app = RuntimeEnvironment.getApplication();
        xxApplication.mainHandler.sendEmptyMessage(1002);
        // Advances 900 ms of looper time rather than just idling, so a start delayed by up to that
        // much is also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginStatusLoseAlertActivity.class.getName(), started.getComponent().getClassName());
    }
}
