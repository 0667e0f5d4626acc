/*
 * Drives the in-game overlay end to end under Robolectric against a StubServer. Each test starts
 * the server, launches a game through OverlayRun, which returns the running DanMuKuService, then
 * taps views and checks which floating-view tag is on top of DanMuKuViewManager's stack. The view
 * manager's state is static and shared by all tests, so tearDown passes the same server to
 * OverlayRun.finish to close everything. Tag 1000 is the floating button and 1001 the menu; each
 * menu button pushes its own tag, and backToLastView pops it.
 */
package com.alnoVo.DanMuKu.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.alnoVo.DanMuKu.View.floatview.SmallFloatView;
import com.alnoVo.Screens;
import com.alnoVo.View.MainActivity;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-game overlay (issue 16): a game launched from the app starts the service and its floating views. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    /**
     * Taken from OverlayRun so that the package checked here is the one launchGame starts.
     */
    static final String GAME = OverlayRun.GAME;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for every test; tearDown hands this same instance to finish.
        server = StubServer.startForApp();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed assertion, so an open overlay cannot leak into the
        // next test's static view state.
        OverlayRun.finish(server);
    }

    @Test
    public void theFloatingButtonOpensTheMenu() {
        OverlayRun.launchGame(server);
        // findViewByTag returns null when no view with that tag is open, as the later assertNull
        // checks show, so assertNotNull proves the button exists.
        SmallFloatView button = (SmallFloatView) DanMuKuViewManager.findViewByTag(1000);
        assertNotNull(button);
        // Launching also starts the game's activity from the application, and its package must be
        // GAME.
        assertEquals(GAME, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        OverlayRun.tap(button);
        // top() reads the tag on top of the stack, so 1001 means the tap pushed the menu.
        assertEquals(1001, OverlayRun.top());
        assertTrue(DanMuKuViewManager.findViewByTag(1001).getFloatViewBase().isShown());
    }

    @Test
    public void aTapAfterALongPressStillOpensTheMenu() {
        // logged in, in a game without plugins: the long press only shows a toast
        OverlayRun.login(server);
        // Passing a package launches that game instead of the default GAME.
        OverlayRun.launchGame(server, "com.example.dragonquest");
        View button = DanMuKuViewManager.findViewByTag(1000).getFloatViewBase();
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper by exactly the long-press timeout fires the view's long-press
        // callback before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        // The up event comes 1000 ms after the down; the long press has consumed the gesture, so
        // no menu may open, as assertNull checks.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DanMuKuViewManager.findViewByTag(1001));

        // A plain tap after the long press must still open the menu, which shows the button's
        // touch state was reset.
        OverlayRun.tap(button);
        assertEquals(1001, OverlayRun.top());
    }

    @Test
    public void theMenuOpensItsViewsAndItsCloseButtonGoesToTheApp() {
        DanMuKuService service = OverlayRun.launchGame(server);
        // Consumes the game's launch from the application's queue of started activities.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_guild);
        assertEquals(1002, OverlayRun.top());
        // Pops the guild view so that the menu is on top again before the next click.
        DanMuKuViewManager.backToLastView();
        OverlayRun.click(R.id.btn_gift);
        assertEquals(1501, OverlayRun.top());
        DanMuKuViewManager.backToLastView();
        // Closing must do the three things checked below: start MainActivity from the service,
        // stop the service itself and remove the floating button.
        OverlayRun.click(R.id.btn_close_float_view);
        Intent home = shadowOf(service).getNextStartedActivity();
        assertEquals(com.alnoVo.View.MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(DanMuKuViewManager.findViewByTag(1000));
    }

    @Test
    public void theMenuShowsTheForumButtonWhichOpensTheGamesGroup() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        View forum = DanMuKuViewManager.findViewByTag(1001).getFloatViewBase().findViewById(R.id.btn_group);
        assertEquals(View.VISIBLE, forum.getVisibility());
        OverlayRun.click(R.id.btn_group);
        // 3000 is the tag the forum button pushes.
        assertEquals(3000, OverlayRun.top());
        // Tank War's own group, not the default one (Dragon hunters)
        View group = DanMuKuViewManager.findViewByTag(3000).getFloatViewBase();
        // The group is loaded from the server, so the test polls until the game's own group name
        // appears in the view.
        Screens.await("the game's group", () -> Screens.hasText(group, "Tank War players"));
    }

    @Test
    public void backGoesFromAViewToTheMenuAndFromTheMenuToTheButton() {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        // The head image opens tag 1012, the view the feedback test starts from.
        OverlayRun.click(R.id.iv_head);
        assertEquals(1012, OverlayRun.top());
        DanMuKuViewManager.backToLastView();
        assertEquals(1001, OverlayRun.top());
        assertTrue(DanMuKuViewManager.findViewByTag(1001).getFloatViewBase().isShown());
        DanMuKuViewManager.backToLastView();
        assertNotNull(DanMuKuViewManager.findViewByTag(1000));
        assertNull(DanMuKuViewManager.findViewByTag(1001));
        // Hiding and showing only change visibility; the button stays registered under tag 1000
        // throughout.
        DanMuKuViewManager.hideAllViews();
        assertFalse(DanMuKuViewManager.findViewByTag(1000).getFloatViewBase().isShown());
        DanMuKuViewManager.showAllViews();
        assertTrue(DanMuKuViewManager.findViewByTag(1000).getFloatViewBase().isShown());
    }

    @Test
    public void feedbackFromTheSettingsIsSentAndReturnsToThem() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.iv_head);
        OverlayRun.click(R.id.btn_danmu_setting_feedback);
        assertEquals(1013, OverlayRun.top());
        View feedback = DanMuKuViewManager.findViewByTag(1013).getFloatViewBase();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("The button hides my map");
        // The feedback view closes only after the server replies, so the test waits until 1013
        // leaves the top and then expects 1012 back.
        OverlayRun.click(R.id.tv_danmu_feedback_submit);
        Screens.await("the feedback sent", () -> OverlayRun.top() != 1013);
        assertEquals(1012, OverlayRun.top());
        assertEquals("问题反馈发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmDialogClosesOnItsButtonsAndALoginExpiryShowsOnce() {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        final boolean[] confirmed = {false};
        // Pushes a dialog under tag 1401. The sixth argument is the listener that the positive
        // button runs, and it flips the one-element array because a lambda may not assign a local
        // variable.
        DanMuKuViewManager.showDialog2("t", "m", "No", "Yes", null, v -> confirmed[0] = true, false);
        assertEquals(1401, OverlayRun.top());
        OverlayRun.click(R.id.positive);
        assertTrue(confirmed[0]);
        assertEquals(1001, OverlayRun.top());

        // Called twice on purpose: the stack must hold tag 1401 only once afterwards, so a second
        // expiry while the dialog is open adds nothing.
        DanMuKuViewManager.showLoginExpiredDialog();
        DanMuKuViewManager.showLoginExpiredDialog();
        // Drains the main looper so that anything the two calls posted has run before the stack is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1401, OverlayRun.top());
        assertEquals(1, java.util.Collections.frequency(DanMuKuViewManager.tagStack, 1401));
        // The negative button also closes the dialog, which leaves the menu on top.
        OverlayRun.click(R.id.negative);
        assertEquals(1001, OverlayRun.top());
    }

    @Test
    public void theRebootDialogBringsTheAppUpWhichRestartsTheGame() {
        DanMuKuService service = OverlayRun.launchGame(server);
        // MainActivity must be running, because it and not the service later starts the game and
        // the overlay again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the reboot dialog starts the app's own activity from the service.
        DanMuKuViewManager.showRebootDialog(service);
        OverlayRun.click(R.id.positive);
        Intent front = shadowOf(service).getNextStartedActivity();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), front.getComponent().getPackageName());
        // launched with the monitor: the service follows the app until the game is back
        assertEquals(front.getComponent().getPackageName(), shadowOf(service).getNextStartedService().getStringExtra("packageName"));

        // Three seconds of main-looper time let MainActivity's delayed relaunch run; the game and
        // the overlay service for GAME are then read from the activity's queues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GAME, game.getComponent().getPackageName());
        Intent overlay = shadowOf(main).getNextStartedService();
        assertEquals(GAME, overlay.getStringExtra("packageName"));
    }
}
