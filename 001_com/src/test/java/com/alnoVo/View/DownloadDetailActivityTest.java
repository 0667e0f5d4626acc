/*
 * Drives the game detail screen against a StubServer. It covers opening by package name, sending
 * and deleting comments, rating, the gift and script tabs, download through to install, back
 * navigation from an outside open, logged-out behaviour, an unknown package and comment paging.
 * The helpers pump the main looper in real time, because server replies come back on other threads
 * and post to it. openDetail builds the screen from a store GameInfo serialized under the
 * "message" extra. nextStarted takes the next activity the app started, and texts gathers what is
 * visible. logIn opens a server session for uin 10001, and @After clears login state and stops the
 * server so nothing carries into the next test.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnoVo.DialogView.AlertAutoInstallWindowActivity;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.download.DownloadController;
import com.alnoVo.request.DownloadTask;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.app.protocol.CommentInfo;
import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.ScriptItem;
import com.alnoVo.stub.server.StubServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadDetailActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        // LoginDataUtility is set through static calls, so each of these is reset or a later test
        // would start logged in.
        LoginDataUtility.setLoggedIn(false);
        LoginDataUtility.setLoginKey("");
        LoginDataUtility.setUin(0);
        server.stopForApp();
    }

    private void logIn() {
        LoginDataUtility.setUin(10001);
        // The key comes from the store's session for uin 10001, the same uin set just above, so
        // requests that need a login are accepted.
        LoginDataUtility.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setLoggedIn(true);
    }

    /**
     * Idles the main looper repeatedly for a wall-clock span, sleeping 10 ms between passes; a
     * span of zero or less returns without idling.
     */
    static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns the first activity intent the application recorded within the span, or null. Each
     * returned intent is taken off the queue, so a later call sees only newer starts.
     */
    static Intent nextStarted(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Walks the tree depth-first and collects non-empty TextView text, buttons included. A view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void aGameOpenedByPackageShowsItsHeaderAndDetail() throws Exception {
        // The navigator's start intent is captured and built by hand. The first instance fetches
        // the game by package, then must start a new detail with it and finish itself.
        ActivityNavigator.openDownloadDetailByPkg("com.example.tankwar");
        Intent byPackage = nextStarted(1000);
        Activity fetching = Robolectric.buildActivity(DownloadDetailActivity.class, byPackage).setup().get();
        // Up to 10 s is allowed for the fetch to complete and relaunch the detail.
        Intent withGame = nextStarted(10000);
        assertNotNull("the fetched game relaunches the detail", withGame);
        assertTrue(fetching.isFinishing());
        Activity detail = Robolectric.buildActivity(DownloadDetailActivity.class, withGame).setup().get();
        idle(1500);
        List<String> shown = texts(detail.getWindow().getDecorView(), new ArrayList<String>());
        // header: name, version, score, download button; detail tab: type and introduction
        for (String text : new String[] {"Tank War", "1.2.0", "4.5", "Download", "Shooting",
                "Drive a tank through twenty levels of desert battles."}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // no loading state covers the page
        assertEquals(View.GONE, detail.findViewById(com.xxnews.R.id.widget_universal_view_state).getVisibility());
    }

    /** The detail screen as the game lists open it: the game's bytes under "message". */
    DownloadDetailActivity openDetail(int gameId) throws Exception {
        // Converts store record gameId into the protocol GameInfo that the screen reads from
        // "message".
        GameInfo game = server.store().gameInfo(server.store().games.get(gameId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class);
        intent.putExtra("message", game.toByteArray());
        DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class, intent).setup().get();
        // One second of idling lets the screen's first requests answer before the caller inspects
        // it.
        idle(1000);
        return detail;
    }

    /**
     * Casts every element to CommentInfo, so the list must hold only comments.
     */
    static List<String> contents(List<?> comments) {
        List<String> out = new ArrayList<String>();
        for (Object comment : comments) {
            out.add(((CommentInfo) comment).getContent());
        }
        return out;
    }

    @Test
    public void aCommentSentThenDeletedIsGoneFromTheNextPage() throws Exception {
        logIn();
        DownloadDetailActivity detail = openDetail(1);
        detail.findViewById(com.xxnews.R.id.comment_detail_layout).performClick();
        idle(1000);
        // Game 1's two stored comments, in the order the list shows them.
        assertEquals("[Level 12 needs a patch., Great tank battles, the desert levels are hard.]", contents(detail.commentList).toString());
        assertEquals("4.5", detail.listAdapter.appraise.getScore());

        ((TextView) detail.findViewById(com.xxnews.R.id.et_comment)).setText("Fun with friends");
        detail.findViewById(com.xxnews.R.id.btn_send_comment).performClick();
        idle(1500);
        // A sent comment is expected first in the list, which grows from two entries to three.
        assertEquals("Fun with friends", contents(detail.commentList).get(0));
        assertEquals(3, detail.commentList.size());

        // Adapter position 0 is the score row (the rating test builds it with getView(0)), so
        // header count + 1 is the first comment, the one just sent. The dialog's second button
        // deletes it.
        int row = detail.detailListView.getHeaderViewsCount() + 1;
        detail.detailListView.performItemClick(null, row, 0);
        ShadowDialog.getLatestDialog().findViewById(com.xxnews.R.id.dialog_choose_post_btn_2).performClick();
        idle(1500);
        // After the delete the list must match its contents from before the send.
        assertEquals("[Level 12 needs a patch., Great tank battles, the desert levels are hard.]", contents(detail.commentList).toString());
    }

    @Test
    public void aCommentSentOnAnEarlierDetailPageGoesToThatPagesGame() throws Exception {
        logIn();
        Intent tankWar = new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class);
        tankWar.putExtra("message", server.store().gameInfo(server.store().games.get(1)).toByteArray());
        // The first page is kept as a controller so it can be paused while Sky Racer's page is on
        // top and resumed afterwards.
        ActivityController<DownloadDetailActivity> first = Robolectric.buildActivity(DownloadDetailActivity.class, tankWar).setup();
        idle(1000);
        first.pause();
        openDetail(2); // Sky Racer's page opened on top, then back to Tank War's
        first.resume();
        DownloadDetailActivity detail = first.get();
        detail.findViewById(com.xxnews.R.id.comment_detail_layout).performClick();
        idle(1000);
        ((TextView) detail.findViewById(com.xxnews.R.id.et_comment)).setText("Fun with friends");
        detail.findViewById(com.xxnews.R.id.btn_send_comment).performClick();
        idle(1500);
        // The new comment sits above Tank War's own comments, which shows it went to game 1 and
        // not to the game of the page opened later.
        assertEquals("[Fun with friends, Level 12 needs a patch., Great tank battles, the desert levels are hard.]",
                contents(detail.commentList).toString());
    }

    @Test
    public void theDownloadButtonAsksOffWifiThenFetchesTheApkAndStartsTheInstall() throws Exception {
        DownloadDetailActivity detail = openDetail(2);
        detail.topDownloadButton.performClick();
        // 300 ms lets the prompt dialog appear before its button is looked up.
        idle(300);
        // Robolectric's network is mobile: the Wi-Fi prompt comes first, its continue button adds the task
        ShadowDialog.getLatestDialog().findViewById(com.xxnews.R.id.button_right).performClick();
        // The task tag is derived from the game's soft data; the same tag must come back as
        // DOWNLOAD_DATA on the install intent.
        String tag = DownloadTask.getDownloadTag(server.store().gameInfo(server.store().games.get(2)).getSoftData());
        DownloadTask task = DownloadController.getTask(tag);
        assertNotNull(task);
        Intent install = null;
        // Polls in 100 ms slices for up to 10 s; the first activity started is expected to be the
        // install prompt.
        for (long until = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < until; ) {
            install = nextStarted(100);
        }
        assertNotNull("the install starts once the file is complete", install);
        assertEquals(AlertAutoInstallWindowActivity.class.getName(), install.getComponent().getClassName());
        assertEquals(tag, install.getStringExtra("DOWNLOAD_DATA"));
        assertEquals(102, task.state);
        byte[] served = Files.readAllBytes(server.store().file("apk", "skyracer.apk").toPath());
        // A byte-for-byte match with the served apk shows the task wrote the whole file to
        // task.file.
        assertTrue(Arrays.equals(served, Files.readAllBytes(task.file.toPath())));
    }

    @Test
    public void aRatingFromTheCommentTabIsSentAndCounted() throws Exception {
        logIn();
        DownloadDetailActivity detail = openDetail(1);
        detail.findViewById(com.xxnews.R.id.comment_detail_layout).performClick();
        idle(1000);
        // getView(0) builds the score row, the row that holds the rating button.
        View score = detail.listAdapter.getView(0, null, detail.detailListView);
        score.findViewById(com.xxnews.R.id.btn_appraise).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(com.xxnews.R.id.appraise_rating)).setRating(3);
        dialog.findViewById(com.xxnews.R.id.appraise_submit).performClick();
        idle(1500);
        assertEquals(detail.getString(com.xxnews.R.string.appraise_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, detail.listAdapter.appraise.getPeopleNum());
        assertEquals(3, detail.listAdapter.appraise.getUserAppraise());
        // The expected values fit two earlier ratings averaging 4.5 plus this 3: (4.5 × 2 + 3) / 3
        // = 4.0.
        assertEquals("4.0", detail.listAdapter.appraise.getScore());
        assertEquals(detail.getString(com.xxnews.R.string.already_appraise),
                ((TextView) score.findViewById(com.xxnews.R.id.btn_appraise)).getText().toString());
    }

    @Test
    public void theGiftAndScriptTabsListTheGamesOwnAndOpenAScriptsDetail() throws Exception {
        DownloadDetailActivity detail = openDetail(1);
        detail.findViewById(com.xxnews.R.id.gift_detail_layout).performClick();
        idle(1000);
        // Game 1 has one gift, and below one script; each tab's list is loaded when its tab is
        // clicked.
        assertEquals(1, detail.giftList.size());
        assertEquals("Tank War starter pack", ((GameGiftInfo) detail.giftList.get(0)).getName());

        detail.findViewById(com.xxnews.R.id.xx_detail_layout).performClick();
        idle(1000);
        assertEquals(1, detail.scriptList.size());
        assertEquals("Tank War auto aim", ((ScriptItem) detail.scriptList.get(0)).getScriptInfo().getName());
        // Earlier starts are cleared so the next started activity read below is the one from the
        // script click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The script tab has no leading row here, so the header count alone selects the first
        // script.
        detail.detailListView.performItemClick(null, detail.detailListView.getHeaderViewsCount(), 0);
        Intent script = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScriptDetailActivity.class.getName(), script.getComponent().getClassName());
        // The script's id is passed as KEY_ID; 0 is only the default when the extra is missing.
        assertEquals(1, script.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void aDetailOpenedFromOutsideGoesBackToTheStartScreen() throws Exception {
        Intent outside = new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class);
        // A detail opened with checkPackageName fetches the game, relaunches itself with it, and
        // on back must start SplashActivity and finish.
        outside.putExtra("checkPackageName", "com.example.skyracer");
        Robolectric.buildActivity(DownloadDetailActivity.class, outside).setup();
        Intent withGame = nextStarted(10000);
        DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class, withGame).setup().get();
        idle(500);
        detail.onBackPressed();
        Intent back = nextStarted(1000);
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void loggedOutTheCommentFieldOpensLoginAndOthersCommentsOfferNoDelete() throws Exception {
        DownloadDetailActivity detail = openDetail(1);
        detail.findViewById(com.xxnews.R.id.comment_detail_layout).performClick();
        idle(1000);
        View field = detail.findViewById(com.xxnews.R.id.et_comment);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and up at the same time and point make a tap. Logged out, the tap opens
        // LoginActivity instead of letting the user type.
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Header count + 1 is the first comment, which is not this user's. Its dialog must hide
        // the delete button and keep the other one.
        detail.detailListView.performItemClick(null, detail.detailListView.getHeaderViewsCount() + 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(com.xxnews.R.id.dialog_choose_post_btn_2).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(com.xxnews.R.id.dialog_choose_post_btn_1).getVisibility());
    }

    @Test
    public void aPackageTheStoreLacksStaysOnTheErrorStateThroughAPackageInstall() throws Exception {
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class);
        // The store has no record for this package, so the screen ends in its error state.
        unknown.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME", "com.example.unknown");
        DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class, unknown).setup().get();
        idle(1500);
        // nextStarted(10) only checks what has been started so far; null means no other page was
        // opened for the missing game.
        assertEquals("no empty page is opened", null, nextStarted(10));
        // An install of an unrelated package is announced to the observers, and the screen must
        // stay open.
        InstallReceiver.notifyAllObserver(true, "com.example.other");
        idle(100);
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void pullingPastAFullPageOfCommentsLoadsTheNext() throws Exception {
        DownloadDetailActivity detail = openDetail(5);
        detail.findViewById(com.xxnews.R.id.comment_detail_layout).performClick();
        idle(1000);
        // Game 5 fills a first page with 15 comments, so one more page can be loaded.
        assertEquals(15, detail.commentList.size());
        detail.onLoadMore(); // the list's footer pulled up
        // Advancing 600 ms of looper time covers the list's half-second wait before the next page
        // is requested.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the list waits half a second
        idle(1500);
        assertEquals(16, detail.commentList.size());
        // The next page's first comment is appended at index 15, after the first page.
        assertEquals("Harvest note 1", ((CommentInfo) detail.commentList.get(15)).getContent());
    }
}
