package com.alnoVo.DanMuKu.View.ScreenRecorde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Screen recording from the overlay (issue 18): the menu's record button opens the control; start asks for the capture. */
@RunWith(RobolectricTestRunner.class)
public class RecordOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void tearDown() {
        if (DanMuKuService.instance != null) {
            DanMuKuService.instance.closeFloatWindow();
        }
        server.stopForApp();
    }

    @Test
    public void theRecordControlStartsTheCaptureScreenAtNormalQuality() throws Exception {
        // a mounted card with 1 GB free (recording needs 100 MB)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_record);
        OverlayRun.waitFor(() -> OverlayRun.top() == 1801);
        assertEquals(1801, OverlayRun.top());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OverlayRun.click(R.id.record_start);
        OverlayRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(capture);
        assertEquals(NewScreenRecorderActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(1000000, capture.getIntExtra("VEDIO_BITRATE", 0));
    }
}
