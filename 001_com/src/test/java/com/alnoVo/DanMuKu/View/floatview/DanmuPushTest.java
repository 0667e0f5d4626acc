/*
 * Checks how a channel message pushed by the stub server reaches the screen. With danmaku on, it
 * becomes a TextView in DanMuKuViewManager.danMuKuView.container. With danmaku switched off from
 * the menu, it only raises DanMuKuService.unreadDanmuCount and shows the unread dot on the view at
 * tag 1000. setUp pauses Robolectric's choreographer so the flying view is still mid-animation
 * when it is checked. tearDown lifts the pause again.
 */
package com.alnoVo.DanMuKu.View.floatview;

import static org.junit.Assert.assertEquals;

import android.view.View;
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

/** Bullet comments pushed over the danmu socket (issue 17): another user's comment on the channel flies over the game. */
@RunWith(RobolectricTestRunner.class)
public class DanmuPushTest {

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
        // The paused flag is global to Robolectric's choreographer, so it is restored here rather
        // than left for whatever runs next.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void anotherUsersCommentFliesOverTheGame() throws Exception {
        OverlayRun.launchGame(server);
        Screens.await("the danmu connection", () -> server.danmuConnected(10001));
        // The push comes from uin 10002 on the service's current channelId, so it reaches the
        // channel the logged-in user is listening on.
        OverlayRun.danmuFrom(server, 10002, DanMuKuService.channelId, "Watch the left flank!");
        Screens.await("a danmu on screen", () -> DanMuKuViewManager.danMuKuView.container.getChildCount() > 0);
        // Exactly one child shows that one push made one danmu.
        assertEquals(1, DanMuKuViewManager.danMuKuView.container.getChildCount());
        TextView flying = (TextView) DanMuKuViewManager.danMuKuView.container.getChildAt(0);
        // The flying text is the sender's seeded name, a colon and a space, then the message
        // content.
        assertEquals("Game Master: Watch the left flank!", flying.getText().toString());
    }

    @Test
    public void withDanmakuOffAnotherUsersCommentPutsTheUnreadDotOnTheButton() throws Exception {
        OverlayRun.launchGame(server);
        // The push targets channelId, so the wait also needs it to be non-zero before anything is
        // sent.
        Screens.await("the danmu channel", () -> server.danmuConnected(10001) && DanMuKuService.channelId != 0);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.danmu_switch);
        // Leaving the menu brings back the view at tag 1000, whose unread dot is then read.
        DanMuKuViewManager.backToLastView();
        View dot = DanMuKuViewManager.findViewByTag(1000).getFloatViewBase().findViewById(R.id.float_window_unread_tip);
        // The dot starts hidden, so the later VISIBLE state can only come from this push.
        assertEquals(View.GONE, dot.getVisibility());
        OverlayRun.danmuFrom(server, 10002, DanMuKuService.channelId, "Behind you!");
        // the button's frame and then the dot's refresh run once the clock moves (await moves it)
        Screens.await("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
        // With danmaku off, the push is counted once as unread and nothing is added to the flying
        // container.
        assertEquals(1, DanMuKuService.unreadDanmuCount);
        assertEquals(0, DanMuKuViewManager.danMuKuView.container.getChildCount());
    }
}
