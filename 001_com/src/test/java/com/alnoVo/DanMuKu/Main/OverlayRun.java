/*
 * Static helpers the overlay tests chain together: login stores a session for user 10001,
 * launchGame installs a launcher app and starts DanMuKuService the way the app's own launch path
 * requests it, the tap, click and openMenu steps act on the window at the top of
 * DanMuKuViewManager's stacks, and finish tears everything down. The helpers share static state
 * with the code under test (LoginDataUtility, ServiceFlags, DanMuKuService.instance and the
 * manager's stacks), so a test that skips finish can leave it to the next. Each step that can post
 * work drains the main looper before returning.
 */
package com.alnoVo.DanMuKu.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ApiResponse;
import com.app.protocol.RequestHeader;
import com.app.protocol.SendMessageReq;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.service.ServiceFlags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Test steps of the overlay tests: a game launched as the app launches it, taps and clicks on the top view. */
public final class OverlayRun {

    /** Seeded game 1 (Tank War), with one gift. */
    public static final String GAME = "com.example.tankwar";

    private OverlayRun() {
    }

    /** Logs the seeded user 10001 in with a session of the stand-in. */
    public static void login(StubServer server) {
        NewLoginData data = new NewLoginData();
        data.setUin(10001L);
        // openSession returns the login key the server will accept for this uin.
        data.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.saveLoginData(data);
    }

    /** Closes the overlay, forgets the login and stops the stand-in. */
    public static void finish(StubServer server) {
        // instance is null when no overlay service was created, e.g. when a test stopped before
        // launchGame.
        if (DanMuKuService.instance != null) {
            DanMuKuService.instance.closeFloatWindow();
        }
        // Clearing the login data keeps the next test from starting logged in.
        LoginDataUtility.setLoginData(null);
        server.stopForApp();
    }

    /** Installs a game, launches it as the app's screens do and starts the service it asks for. */
    public static DanMuKuService launchGame(StubServer server) {
        return launchGame(server, GAME);
    }

    /** The same for another seeded game, by package. */
    public static DanMuKuService launchGame(StubServer server, String game) {
        // an overlay launched afresh: no jump-out to the app's screens is pending from earlier tests
        ServiceFlags.isJumpOut = false;
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = game;
        installed.versionName = "1.2.0";
        // The package gets a launcher activity so that launchSoftData can resolve and start it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName(game, game + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // launchSoftData receives the seeded game's info, looked up by package, and is expected to
        // request the overlay service checked below.
        AppTool.launchSoftData(app, server.store().gameInfo(server.store().gameByPackage(game)));
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("no overlay service started", service);
        // create then startCommand with flags 0 and startId 1 runs the service as for a first
        // start.
        DanMuKuService started = Robolectric.buildService(DanMuKuService.class, service).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Another seeded user sends a danmu as the app does (cmd 1207 on dmMessageUrl), with a session of its own. */
    public static void danmuFrom(StubServer server, int uin, int channel, String text) throws IOException {
        // The envelope carries command 1207 and the sender's own uin and session key; its body is
        // a SendMessageReq with the channel as its type.
        ApiResponse packet = ApiResponse.newBuilder()
                .setHeader(RequestHeader.newBuilder().setCmd(1207).setUin(uin).setLoginKey(server.store().openSession(uin)))
                .setBody(SendMessageReq.newBuilder().setType(channel).setContent(text).build().toByteString())
                .build();
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.dmMessageUrl).openConnection();
        // Asking for the output stream makes the connection a POST carrying the raw packet bytes.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(packet.toByteArray());
        }
        // Reading the response code sends the request; any status but 200 fails the test.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    public static int top() {
        // The top tag identifies the window currently shown, e.g. 1001 after openMenu.
        return (Integer) DanMuKuViewManager.tagStack.peek();
    }

    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (10, 10), 50 ms apart, inside the view, read as a tap by click and
        // gesture handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(int viewId) {
        View top = ((FloatWindow) DanMuKuViewManager.viewStack.peek()).getFloatViewBase();
        // performClick returns true only when a click listener is set, so a view without one fails
        // here.
        assertTrue(top.findViewById(viewId).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void openMenu() {
        // Tapping the window tagged 1000 must bring up the one tagged 1001.
        tap(DanMuKuViewManager.findViewByTag(1000).getFloatViewBase());
        assertEquals(1001, top());
    }

}
