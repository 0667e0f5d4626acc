/*
 * Drives the user-video screen under Robolectric against a local stub server. setUp resets the
 * uploader singleton, opens a session for uin 10001, writes a 4096-byte recording into the cache
 * directory with shadowed metadata and a frame, and inserts its row through UserVideoDao; tearDown
 * removes those rows and stops the server. Each test opens the screen through ActivityNavigator,
 * then polls the list, the main looper and the server's SeedStore records with 20-second
 * deadlines, because loading, binding and uploading finish off the test thread. Helpers find a
 * video's row and button, drive the share dialog, and set up Wi-Fi plus a cross-process style
 * binding to FileUploadService.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Service.FileUploadService;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.localvideo.SharedPostFragment;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.dao.UserVideoDao;
import com.alnoVo.download.Uploader;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.SeedStore;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.xxnews.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;

/** My videos (the "My" page's video row): local recordings (UserVideoDao), shared videos, and the share dialog's name rule. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoActivityTest {

    /**
     * Started fresh in every setUp and stopped in tearDown; its store() holds the sessions,
     * shares, uploads and video posts that the assertions read.
     */
    private StubServer server;
    /**
     * The 4096-byte file that setUp writes and registers; every test finds its row by this
     * absolute path.
     */
    private File recording;
    /**
     * Set only by the cancel-and-delete test, so tearDown removes its DAO row only when it is
     * non-null.
     */
    private File second;

    @Before
    public void setUp() throws Exception {
        // the uploader is a process-wide singleton: each test starts without an earlier one's tasks
        Field instance = Uploader.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its access modifier; the null
        // receiver in set works because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The server must be running before the login key is made, since openSession goes through
        // its store.
        server = StubServer.startForApp();
        // Key, uin and logged-in flag are all set before any screen opens, so the activity's
        // requests carry user 10001, the uin every server-record check below filters on.
        LoginDataUtility.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setLoggedIn(true);
        // a recording as the overlay's screen recorder leaves it
        recording = new File(app.getCacheDir(), "run1.mp4");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            // Zero bytes of the same 4096 length given to the DAO below; the content is never
            // parsed, because the retriever shadow answers by path.
            out.write(new byte[4096]);
        }
        // its picture as the media framework reads it (12 s, 320x240; the thumbnail is the middle frame)
        ShadowMediaMetadataRetriever.addMetadata(recording.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addMetadata(recording.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(recording.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // 6000000 microseconds is 6 s, half of the 12000 ms duration, so a frame request for the
        // middle of the clip finds this bitmap.
        ShadowMediaMetadataRetriever.addFrame(recording.getAbsolutePath(), 6000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Registers the recording with size 4096, length 12, the game's name and package; that
        // package is what the share record's intro is matched against later.
        new UserVideoDao(app).add(app, "", 0, recording.getAbsolutePath(), 4096, 12, 1700000000, "Tank War",
                "com.example.tankwar", 1, "", 0, 0);
    }

    @After
    public void tearDown() {
        // the database lives under Params.databaseDir, which stays the same for the whole run
        Application app = RuntimeEnvironment.getApplication();
        // Rows go by path because the database persists for the whole run; without this a later
        // test's list would hold a leftover row with the same path.
        new UserVideoDao(app).removeByPath(app, recording.getAbsolutePath());
        if (second != null) {
            new UserVideoDao(app).removeByPath(app, second.getAbsolutePath());
        }
        // Stopping the server and clearing login data leaves the next test to open its own
        // session.
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theLocalRecordingIsListed() throws Exception {
        UserVideo video = openAndFindTheRecording(open());
        // The returned object comes from the adapter, so path and app name show what the screen
        // read back from the DAO.
        assertEquals(recording.getAbsolutePath(), video.getPath());
        assertEquals("Tank War", video.getAppName());
    }

    @Test
    public void theSharedTabShowsTheUsersSharedVideos() throws Exception {
        UserVideoActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Polls up to 20 s because the shared list fills only after the fragment's request to the
        // stub server answers.
        long until = System.currentTimeMillis() + 20000;
        while (true) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // getView stays null until the fragment has created its view, so such fragments
                // are skipped until a later pass.
                if (fragment instanceof SharedPostFragment && fragment.getView() != null) {
                    ListView list = (ListView) fragment.getView().findViewById(R.id.list_view);
                    // The adapter may not be set yet; items of types other than PostData are
                    // passed over and only the first PostData title is compared.
                    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                        if (list.getAdapter().getItem(i) instanceof PostData) {
                            // seed videoposts.properties
                            assertEquals("Tank War: three kills in one shot", ((PostData) list.getAdapter().getItem(i)).getTitle());
                            return;
                        }
                    }
                }
            }
            // Fails once the deadline passes; otherwise runs 10 ms of main-looper time and sleeps
            // 10 ms so worker threads can post their results.
            assertTrue("no shared video listed within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void aVideoNameShorterThanFiveCharactersIsRefused() throws Exception {
        UserVideoActivity activity = open();
        UserVideo video = openAndFindTheRecording(activity);
        ShareVideoDialog dialog = ShareVideoDialog.newInstance(video, null);
        dialog.show(activity.getSupportFragmentManager(), "share dialog");
        // Runs the pending fragment transaction so getDialog returns the shown dialog and its
        // window.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_video_name)).setText("Run1");
        root.findViewById(R.id.share_to_guopan).performClick();

        // Visible warning, hidden loading and a still-empty stored description together show the
        // short name was neither sent nor saved.
        assertEquals(View.VISIBLE, root.findViewById(R.id.warning_text).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("", new UserVideoDao(activity).findByPath(activity, recording.getAbsolutePath()).getVideoDesc());
    }

    @Test
    public void theShareSheetOfARecordingIsShownAgainAfterTheScreenTurns() throws Exception {
        // Started through the navigator's intent so the activity gets the same extras as in real
        // use; the controller is kept so recreate can be called.
        ActivityNavigator.openUserVideo();
        ActivityController<UserVideoActivity> controller = Robolectric.buildActivity(UserVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        UserVideo video = openAndFindTheRecording(controller.get());
        // With the video not yet shared, the row button opens the share sheet under the tag "share
        // dialog".
        rowButton(controller.get(), video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as on a configuration change; the fragment
        // manager must restore the dialog under its tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShareVideoDialog dialog = (ShareVideoDialog) controller.get().getSupportFragmentManager().findFragmentByTag("share dialog");
        // Checks both that the fragment came back and that its Dialog is showing again.
        assertTrue(dialog != null && dialog.getDialog().isShowing());
    }

    @Test
    public void sharingARecordingGetsItsShareIdAndUploadsAndPostsIt() throws Exception {
        // Wi-Fi and the service binding are set up before the screen opens, so the activity's
        // bindService receives the forwarding binder.
        onWifiWithTheUploadService();
        UserVideoActivity activity = open();
        UserVideo video = openAndFindTheRecording(activity);
        ShareVideoDialog dialog = shareFromTheRow(activity, video, "Three kills in one shot");

        long until = System.currentTimeMillis() + 20000;
        // Polls until the sheet's fragment is removed, running the looper as waitFor does.
        while (dialog.isAdded()) {
            assertTrue("the share sheet did not close within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // the stand-in kept the share (game name and package) and its id reached the video handed to the upload
        SeedStore.Record share = null;
        // Scans every share record for user 10001 whose intro is the recording's package; if
        // several match, the last one wins.
        for (SeedStore.Record record : server.store().records("share").values()) {
            if (record.num("uin") == 10001 && record.str("intro").equals("com.example.tankwar")) {
                share = record;
            }
        }
        assertEquals("Tank War", share.str("name"));
        // video is the object the list held before sharing, so the share id was written onto that
        // same instance.
        assertEquals(share.id, video.getShareId());
        // then the shared recording goes up to the stand-in (QiniuUpload token, then the form upload) and is posted
        until = System.currentTimeMillis() + 20000;
        // Waits for both a stored upload record of user 10001 and a video post with the typed
        // title.
        while (!uploaded() || published("Three kills in one shot") == null) {
            assertTrue("the recording was not uploaded and posted within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // the row shows it shared; the stand-in keeps the post with the recording's thumbnail as its cover
        waitFor(() -> video.getStatus() == 7);
        assertTrue(published("Three kills in one shot").str("coverUrl").startsWith("http://"));
    }

    @Test
    public void anUploadPausedThenContinuedEndsUploadedOnce() throws Exception {
        onWifiWithTheUploadService();
        // the stand-in answers the upload token only once the user has paused
        CountDownLatch paused = new CountDownLatch(1);
        // A one-element array lets the lambda reach the Command that command() returns, which does
        // not exist yet when the lambda is written.
        StubServer.Command[] token = {null};
        // Replaces the upload-token handler: the call blocks until the latch opens, then hands
        // over to the command's own handle, so the normal answer is only delayed.
        token[0] = server.command(ApiUrls.qiniuUploadUrl, 2001, call -> {
            try {
                // Waits at most 20 s, so the handler still answers if the latch is never opened.
                paused.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, then answers anyway.
                Thread.currentThread().interrupt();
            }
            return token[0].handle(call);
        });
        UserVideoActivity activity = open();
        UserVideo video = openAndFindTheRecording(activity);
        shareFromTheRow(activity, video, "Three kills in one shot");
        // the share id comes: the row waits (its button pauses) while the screen binds the upload service
        waitFor(() -> video.getStatus() == 1);
        // Fetched while status is 1, so this view carries the pause action; it is clicked later.
        View pause = rowButton(activity, video);
        // the moment the service has the video (its upload waits for the token), the user pauses it
        long until = System.currentTimeMillis() + 20000;
        // Runs one looper task at a time instead of idling, so the loop stops as soon as the
        // service is bound, before later tasks carry the upload past the pause point.
        while (activity.uploadService == null) {
            assertTrue("the upload service was not bound within 20 s", System.currentTimeMillis() < until);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Pause first, then release the token, so the pause lands while the token request is still
        // blocked.
        pause.performClick();
        // Read straight after the click with no idling, so the status change happens within the
        // click.
        assertEquals(4, video.getStatus());
        paused.countDown();
        // the paused task ends without its file (the uploader, done, lets the screen go); the row stays paused, and
        // the stored state is not "upload failed" (5; the uploader stores 3 when the upload starts after the pause)
        Application app = RuntimeEnvironment.getApplication();
        // An unbound connection shows the screen has let the service go, which the comment above
        // ties to the uploader finishing.
        waitFor(() -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
        // One upload record exists yet uploaded() is false: the record was made but never flagged
        // stored.
        assertEquals(1, server.store().records("upload").size());
        assertTrue(!uploaded());
        assertEquals(4, video.getStatus());
        assertTrue(new UserVideoDao(app).findByPath(app, recording.getAbsolutePath()).getStatus() != 5);
        // continue: the same row's button
        rowButton(activity, video).performClick();
        waitFor(() -> video.getStatus() == 7);
        // one file, one post
        assertEquals(1, server.store().records("upload").size());
        assertTrue(uploaded());
        int posts = 0;
        for (SeedStore.Record post : server.store().all(server.store().records("videopost"))) {
            posts += post.str("title").equals("Three kills in one shot") ? 1 : 0;
        }
        assertEquals(1, posts);
    }

    @Test
    public void aCancelledUploadGoesBackToShareAndManageDeletesTheSelectedRecordings() throws Exception {
        onWifiWithTheUploadService();
        Application app = RuntimeEnvironment.getApplication();
        // A second 2048-byte, 8-second recording of the same game, so manage mode can be seen
        // deleting two rows.
        second = new File(app.getCacheDir(), "run2.mp4");
        try (FileOutputStream out = new FileOutputStream(second)) {
            out.write(new byte[2048]);
        }
        new UserVideoDao(app).add(app, "", 0, second.getAbsolutePath(), 2048, 8, 1700000100, "Tank War",
                "com.example.tankwar", 1, "", 0, 0);
        UserVideoActivity activity = open();
        UserVideo video = openAndFindTheRecording(activity);
        shareFromTheRow(activity, video, "Three kills in one shot");
        // the share id comes: the row waits; the user cancels before the upload service has the video
        long until = System.currentTimeMillis() + 20000;
        // Runs one task at a time so the loop stops while status first reads 1, before the service
        // binding completes; the next line checks the service is still null.
        while (video.getStatus() != 1) {
            assertTrue("the share id did not come within 20 s", System.currentTimeMillis() < until);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(null, activity.uploadService);
        // Cancel is pressed on a freshly built row view for the video's current state.
        row(activity, video).findViewById(R.id.cancel_button).performClick();
        // the row offers "share" again, kept so; the service, bound now, gets nothing to upload
        assertEquals(0, video.getStatus());
        waitFor(() -> activity.uploadService != null);
        // No upload record at all means the service bound late got no task.
        assertEquals(0, server.store().records("upload").size());
        assertEquals(0, new UserVideoDao(app).findByPath(app, recording.getAbsolutePath()).getStatus());

        // manage, tick both recordings, delete, "yes"
        activity.findViewById(R.id.xx_widget_topbar_right).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            String path = ((UserVideo) list.getAdapter().getItem(i)).getPath();
            if (path.equals(recording.getAbsolutePath()) || path.equals(second.getAbsolutePath())) {
                // Each check view comes from a fresh getView for that position; clicking it ticks
                // that row's item.
                list.getAdapter().getView(i, null, list).findViewById(R.id.check_view).performClick();
            }
        }
        activity.findViewById(R.id.delete).performClick();
        // Confirms the delete through the right button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String path = ((UserVideo) list.getAdapter().getItem(i)).getPath();
            assertTrue(!path.equals(recording.getAbsolutePath()) && !path.equals(second.getAbsolutePath()));
        }
        assertEquals(null, new UserVideoDao(app).findByPath(app, recording.getAbsolutePath()));
        assertEquals(null, new UserVideoDao(app).findByPath(app, second.getAbsolutePath()));
        // Both DAO rows and both files on disk must be gone.
        assertTrue(!recording.exists() && !second.exists());
    }

    /** on Wi-Fi, with the upload service bound as the system hands it over: in its own process, behind a Binder */
    private static void onWifiWithTheUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Wi-Fi the active, connected network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // setupService runs the service's creation lifecycle; onBind returns its real binder.
        final IBinder service = Robolectric.setupService(FileUploadService.class).onBind(new Intent(app, FileUploadService.class));
        // A plain Binder forwarding transact has no local interface attached, so the activity must
        // reach the service through the AIDL proxy, as with a service in another process.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        // Every bindService to FileUploadService's component then receives the forwarding binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileUploadService.class), remote);
    }

    /** the row's share button opens the share sheet; the name typed, "share to Guopan" */
    private static ShareVideoDialog shareFromTheRow(UserVideoActivity activity, UserVideo video, String name) {
        rowButton(activity, video).performClick();
        // Runs the fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ShareVideoDialog dialog = (ShareVideoDialog) activity.getSupportFragmentManager().findFragmentByTag("share dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_video_name)).setText(name);
        root.findViewById(R.id.share_to_guopan).performClick();
        return dialog;
    }

    /** the button of the video's row as the list shows it now (share, pause or continue by the video's state) */
    private static View rowButton(UserVideoActivity activity, UserVideo video) {
        return row(activity, video).findViewById(R.id.controll_button);
    }

    /** the video's row as the list shows it now */
    private static View row(UserVideoActivity activity, UserVideo video) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        int row = 0;
        // Compares by identity, so the video must be the very object the adapter holds, as
        // openAndFindTheRecording returns it.
        while (list.getAdapter().getItem(row) != video) {
            row++;
        }
        // getView with a null convertView builds a fresh view bound to the item's current state,
        // so repeated calls reflect status changes.
        return list.getAdapter().getView(row, null, list);
    }

    /**
     * Polls about every 10 ms: runs 10 ms of main-looper time so posted callbacks fire, then
     * sleeps so worker threads progress; fails after 20 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("not within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** the stand-in's video post of user 10001 with that title, null while there is none */
    private SeedStore.Record published(String title) {
        // Scans every video post and returns the first of user 10001 whose title matches exactly.
        for (SeedStore.Record post : server.store().all(server.store().records("videopost"))) {
            if (post.num("uin") == 10001 && post.str("title").equals(title)) {
                return post;
            }
        }
        return null;
    }

    /**
     * True once any upload record of user 10001 has its stored flag set; records without it, as
     * while paused, do not count.
     */
    private boolean uploaded() {
        for (SeedStore.Record upload : server.store().records("upload").values()) {
            if (upload.num("uin") == 10001 && upload.flag("stored")) {
                return true;
            }
        }
        return false;
    }

    private static UserVideoActivity open() {
        // The navigator starts the activity on the application; the next started intent is taken,
        // and setup runs create, start and resume.
        ActivityNavigator.openUserVideo();
        return Robolectric.buildActivity(UserVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls until the adapter holds the row with this test's recording path, and returns the
     * adapter's own object so the identity checks in row() work.
     */
    private UserVideo openAndFindTheRecording(UserVideoActivity activity) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (true) {
            ListView list = (ListView) activity.findViewById(R.id.list_view);
            // The list or its adapter may not exist yet while the screen loads, so both are
            // null-checked on every pass.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (recording.getAbsolutePath().equals(((UserVideo) list.getAdapter().getItem(i)).getPath())) {
                    return (UserVideo) list.getAdapter().getItem(i);
                }
            }
            assertTrue("no recording listed within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
