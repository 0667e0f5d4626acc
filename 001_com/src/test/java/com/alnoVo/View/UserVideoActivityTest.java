package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import com.veltevio.sdk.group.service.AppHolder;
import com.xxnews.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** My videos (the "My" page's video row): local recordings (UserVideoDao), shared videos, and the share dialog's name rule. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoActivityTest {

    private StubServer server;
    private File recording;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppHolder.application = app;
        server = StubServer.startForApp();
        LoginDataUtility.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setLoggedIn(true);
        // a recording as the overlay's screen recorder leaves it
        recording = new File(app.getCacheDir(), "run1.mp4");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[4096]);
        }
        new UserVideoDao(app).add(app, "", 0, recording.getAbsolutePath(), 4096, 12, 1700000000, "Tank War",
                "com.example.tankwar", 1, "", 0, 0);
    }

    @After
    public void tearDown() {
        // the database lives under Params.databaseDir, which stays the same for the whole run
        Application app = RuntimeEnvironment.getApplication();
        new UserVideoDao(app).removeByPath(app, recording.getAbsolutePath());
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theLocalRecordingIsListed() throws Exception {
        UserVideo video = openAndFindTheRecording(open());
        assertEquals(recording.getAbsolutePath(), video.getPath());
        assertEquals("Tank War", video.getAppName());
    }

    @Test
    public void theSharedTabShowsTheUsersSharedVideos() throws Exception {
        UserVideoActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        long until = System.currentTimeMillis() + 20000;
        while (true) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SharedPostFragment && fragment.getView() != null) {
                    ListView list = (ListView) fragment.getView().findViewById(R.id.list_view);
                    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                        if (list.getAdapter().getItem(i) instanceof PostData) {
                            // seed videoposts.properties
                            assertEquals("Tank War: three kills in one shot", ((PostData) list.getAdapter().getItem(i)).getTitle());
                            return;
                        }
                    }
                }
            }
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
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_video_name)).setText("Run1");
        root.findViewById(R.id.share_to_guopan).performClick();

        assertEquals(View.VISIBLE, root.findViewById(R.id.warning_text).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("", new UserVideoDao(activity).findByPath(activity, recording.getAbsolutePath()).getVideoDesc());
    }

    @Test
    public void sharingARecordingGetsItsShareIdAndUploadsIt() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the screen binds the upload service (as the system would hand it over)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileUploadService.class),
                Robolectric.setupService(FileUploadService.class).onBind(new Intent(app, FileUploadService.class)));
        UserVideoActivity activity = open();
        UserVideo video = openAndFindTheRecording(activity);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // the row's share button opens the share sheet
        list.getAdapter().getView(0, null, list).findViewById(R.id.controll_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareVideoDialog dialog = (ShareVideoDialog) activity.getSupportFragmentManager().findFragmentByTag("share dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_video_name)).setText("Three kills in one shot");
        root.findViewById(R.id.share_to_guopan).performClick();

        long until = System.currentTimeMillis() + 20000;
        while (dialog.isAdded()) {
            assertTrue("the share sheet did not close within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // the stand-in kept the share (game name and package) and its id reached the video handed to the upload
        SeedStore.Record share = null;
        for (SeedStore.Record record : server.store().records("share").values()) {
            if (record.num("uin") == 10001 && record.str("intro").equals("com.example.tankwar")) {
                share = record;
            }
        }
        assertEquals("Tank War", share.str("name"));
        assertEquals(share.id, video.getShareId());
        // then the shared recording goes up to the stand-in (QiniuUpload token, then the form upload)
        until = System.currentTimeMillis() + 20000;
        while (!uploaded()) {
            assertTrue("the recording did not reach the stand-in within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // the uploader is a process-wide singleton: the next test starts without this task
        java.lang.reflect.Field instance = Uploader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private boolean uploaded() {
        for (SeedStore.Record upload : server.store().records("upload").values()) {
            if (upload.num("uin") == 10001 && upload.flag("stored")) {
                return true;
            }
        }
        return false;
    }

    private static UserVideoActivity open() {
        ActivityNavigator.openUserVideo();
        return Robolectric.buildActivity(UserVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static UserVideo openAndFindTheRecording(UserVideoActivity activity) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (true) {
            ListView list = (ListView) activity.findViewById(R.id.list_view);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1) {
                return (UserVideo) list.getAdapter().getItem(0);
            }
            assertTrue("no recording listed within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
