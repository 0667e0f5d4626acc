/*
 * Tests screen recording started from the overlay. With external storage mounted and given free
 * space through Robolectric's shadows, the menu's record button opens the record control (tag
 * 1801), whose start button launches NewScreenRecorderActivity with the bitrate and output path as
 * extras. The second test grants the media projection to that activity, waits for the recording
 * bar (1802), stops recording and expects the result view (1803) and a row from UserVideoDao. The
 * video database outlives a test, so the path is kept in a field for tearDown to delete before it
 * closes the float window and stops the server.
 */
package com.alnoVo.DanMuKu.View.ScreenRecorde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.Screens;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.dao.UserVideoDao;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Screen recording from the overlay (issue 18): the menu's record button opens the control; start asks for the capture; a stopped recording shows its result (1803) and is kept in my videos. */
@RunWith(RobolectricTestRunner.class)
public class RecordOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
    }

    /** The recording a test kept in my videos: the database outlives the test. */
    private String recorded;

    @After
    public void tearDown() {
        // recorded stays null in tests that never start a capture, so only the recording test
        // removes a row.
        if (recorded != null) {
            new UserVideoDao(RuntimeEnvironment.getApplication()).removeByPath(RuntimeEnvironment.getApplication(), recorded);
        }
        // instance is null when the service has already stopped; otherwise closing the float
        // window ends the overlay before the server goes down.
        if (DanMuKuService.instance != null) {
            DanMuKuService.instance.closeFloatWindow();
        }
        server.stopForApp();
    }

    @Test
    public void theRecordControlStartsTheCaptureScreenAtNormalQuality() throws Exception {
        // a mounted card with 1 GB free (recording needs 100 MB)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The three counts are the total, free and available blocks of the external storage
        // directory, which the recorder's free-space check reads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_record);
        // The record view can appear after a delay, so the test polls for tag 1801 before
        // asserting it.
        Screens.await("the record view", () -> OverlayRun.top() == 1801);
        assertEquals(1801, OverlayRun.top());
        // Clears earlier starts such as the game's, so the next started activity read below is the
        // capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OverlayRun.click(R.id.record_start);
        Screens.await("the capture screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(capture);
        assertEquals(NewScreenRecorderActivity.class.getName(), capture.getComponent().getClassName());
        // The default of 0 makes a missing bitrate extra fail; normal quality is expected to be
        // 1000000.
        assertEquals(1000000, capture.getIntExtra("VEDIO_BITRATE", 0));
    }

    @Test
    public void aStoppedRecordingShowsItsResultAndLandsInMyVideos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        Application app = RuntimeEnvironment.getApplication();
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_record);
        Screens.await("the record view", () -> OverlayRun.top() == 1801);
        shadowOf(app).clearNextStartedActivities();
        OverlayRun.click(R.id.record_start);
        Screens.await("the capture screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent start = shadowOf(app).getNextStartedActivity();
        // The output path comes from the start intent and is stored in recorded at once, so
        // tearDown deletes the row even if a later assertion fails.
        String path = recorded = start.getStringExtra("VEDIO_PATH");
        // the finished file: a 5 s video
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        // the user allows the capture
        Activity capture = Robolectric.buildActivity(NewScreenRecorderActivity.class, start).create().get();
        // The activity asks for capture through startActivityForResult; the test reads that
        // request so it can answer it.
        Intent ask = shadowOf(capture).getNextStartedActivityForResult().intent;
        // The reply carries a Binder under the media projection extra key, and RESULT_OK means the
        // user allowed the capture.
        Intent allowed = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(capture).receiveResult(ask, Activity.RESULT_OK, allowed);
        Screens.await("the recording bar", () -> OverlayRun.top() == 1802);
        assertEquals(1802, OverlayRun.top());
        // While recording, the watermark view must be among the window's views; after stopping it
        // must be gone.
        assertTrue("no watermark while recording", watermarkShown());

        OverlayRun.click(R.id.record_stop);
        Screens.await("the recording result", () -> OverlayRun.top() == 1803);
        assertEquals(1803, OverlayRun.top());
        assertFalse(watermarkShown());
        TextView title = (TextView) DanMuKuViewManager.findViewByTag(1803).getFloatViewBase().findViewById(R.id.record_result_title);
        assertEquals(app.getString(R.string.w12q_record_finished), title.getText().toString());
        UserVideo video = new UserVideoDao(app).findByPath(app, path);
        assertNotNull(video);
        assertEquals(5, video.getDuration());
        // The saved row records the game the overlay was launched for.
        assertEquals(OverlayRun.GAME, video.getGameId());
    }

    private static boolean watermarkShown() {
        // The watermark is found by type among all views added to DanMuKuViewManager's window
        // manager, as the shadow records them.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(DanMuKuViewManager.windowManager)).getViews()) {
            if (view instanceof WaterMarkView) {
                return true;
            }
        }
        return false;
    }
}
