/*
 * Checks the full-screen player as My videos opens it. A local recording is opened by path with
 * IS_NEED_NET false and must resume from where it was paused. A shared video on a mobile network
 * must first show a warning dialog; only its confirm button may start the player, which then
 * streams the store's file URL. Setup logs in uin 10001 with a server session so the shared tab
 * can load the user's posts, and teardown stops the server and clears login data.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alnoVo.Receiver.NetworkBroadcast;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.localvideo.SharedPostFragment;
import com.alnoVo.Widget.LocalVideoView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.xxnews.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The full-screen player as My videos opens it: a local recording (VideoItemListener.onItemClick), a shared video online. */
@RunWith(RobolectricTestRunner.class)
public class FullScreentVideoActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        // The session key and uin must agree for the server to accept the shared tab's requests.
        LoginDataUtility.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setLoggedIn(true);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void aLocalVideoPlaysOnFromWhereItWasPaused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreentVideoActivity.class)
                .putExtra("VIDEO_PATH", "/sdcard/recordings/run1.mp4").putExtra("IS_NEED_NET", false);
        ActivityController<FullScreentVideoActivity> controller = Robolectric.buildActivity(FullScreentVideoActivity.class, intent).setup();
        VideoView video = ((LocalVideoView) controller.get().findViewById(R.id.video_view)).getVideoView();
        // The path extra is handed to the VideoView unchanged.
        assertEquals("/sdcard/recordings/run1.mp4", shadowOf(video).getVideoPath());

        video.start();
        // Seeking to 7000 ms before pausing sets the position the activity must restore.
        video.seekTo(7000);
        controller.pause();
        assertTrue(!video.isPlaying());
        // Resetting the position to 0 while paused shows that resume seeks back itself, rather
        // than relying on the VideoView keeping its place.
        video.seekTo(0);
        controller.resume();
        // After resume the position must be 7000 ms again, and playback must have restarted.
        assertEquals(7000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    @Test
    public void aSharedVideoOnMobileDataWarnsFirstThenStreamsInThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An active, connected TYPE_MOBILE network makes the app treat the connection as mobile
        // data, which triggers the warning.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ActivityNavigator.openUserVideo();
        UserVideoActivity videos = Robolectric.buildActivity(UserVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ViewPager) videos.findViewById(R.id.pager)).setCurrentItem(1);
        // the shared tab's row of the seeded post (videopost 1): its picture plays it
        long until = System.currentTimeMillis() + 20000;
        ListView list = null;
        int row = -1;
        // Polls for up to 20 s in 10 ms looper and sleep steps until a SharedPostFragment with a
        // view lists a PostData row. The last such row is kept, together with its ListView for the
        // click below.
        while (row < 0) {
            assertTrue("no shared video listed within 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            for (Fragment fragment : videos.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SharedPostFragment && fragment.getView() != null) {
                    list = (ListView) fragment.getView().findViewById(R.id.list_view);
                    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                        row = list.getAdapter().getItem(i) instanceof PostData ? i : row;
                    }
                }
            }
        }
        // getView builds a fresh row for that position; clicking its picture starts the play flow.
        list.getAdapter().getView(row, null, list).findViewById(R.id.video_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.play_video_not_wifi), ((TextView) warning.findViewById(R.id.content)).getText().toString());
        // Nothing may start before the user confirms the warning.
        assertEquals(null, shadowOf(videos).peekNextStartedActivity());

        // Confirming starts the player with IS_NEED_NET true.
        warning.findViewById(R.id.button_right).performClick();
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("IS_NEED_NET", false));
        FullScreentVideoActivity player = Robolectric.buildActivity(FullScreentVideoActivity.class, open).setup().get();
        // The player's path must be the store's URL for the seeded post's file.
        assertEquals(server.store().fileUrl("scripts", "script1.xsp"),
                shadowOf(((LocalVideoView) player.findViewById(R.id.video_view)).getVideoView()).getVideoPath());
        // netType is read from the network set at the start, so it must be the mobile state.
        assertEquals(NetworkBroadcast.NET_TYPE.mobileState, player.netType);
    }
}
