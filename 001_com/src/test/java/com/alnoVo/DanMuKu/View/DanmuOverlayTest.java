/*
 * Tests the bullet-comment path. A logged-in user launches a game, waits for the chat channel,
 * opens the danmu input (tag 1303) from the menu and sends text, which must come back as one
 * flying TextView in the danmu view's container. Choreographer frames are paused for each test so
 * the flying animation is still on screen when the container is counted, and they are resumed in
 * tearDown so later tests are not affected.
 */
package com.alnoVo.DanMuKu.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.Screens;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Bullet comments in the overlay (issue 17): the menu's danmu button opens the input; a comment sent flies over the game. */
@RunWith(RobolectricTestRunner.class)
public class DanmuOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        OverlayRun.login(server);
        // Robolectric runs a view animation to its end at once unless frames wait for the clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void aCommentSentFromTheInputFliesOverTheGame() throws Exception {
        OverlayRun.launchGame(server);
        // The input needs a channel, so the test waits until DanMuKuService has set a non-zero
        // channelId.
        Screens.await("the chat channel", () -> DanMuKuService.channelId != 0);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_danmu);
        assertEquals(1303, OverlayRun.top());
        View input = DanMuKuViewManager.findViewByTag(1303).getFloatViewBase();
        ((EditText) input.findViewById(R.id.danmuku_input_edit)).setText("Nice shot!");
        OverlayRun.click(R.id.danmuku_input_button);
        Screens.await("a danmu on screen", () -> DanMuKuViewManager.danMuKuView.container.getChildCount() > 0);
        assertEquals(1, DanMuKuViewManager.danMuKuView.container.getChildCount());
        TextView flying = (TextView) DanMuKuViewManager.danMuKuView.container.getChildAt(0);
        // The text on screen may carry a prefix, so only its ending is compared; the text is also
        // passed as the message so a failure prints what was shown.
        assertTrue(flying.getText().toString(), flying.getText().toString().endsWith("Nice shot!"));
    }
}
