/*
 * Exercises DownloadController's static task registry against the stub server and, where timing
 * matters, a local HTTP proxy that holds each answer until the test releases its URL. Tasks are
 * built from server games, registered by tag and started, and waitFor polls the main looper until
 * task.state reaches a value. The registry outlives each test, so setup and teardown both remove
 * every tag in downloadOrder; teardown also stops the server, closes the proxy socket and clears
 * the proxy properties. The tests cover resuming from a half file, a third download queued behind
 * two running ones, a full 200 answer to a resume, and holding on a switch from Wi-Fi to mobile.
 */
package com.alnoVo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alnoVo.DialogView.ConnectyChangeWindowActivity;

import com.alnoVo.request.DownloadTask;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.GameSoftData;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {

    private StubServer server;
    /**
     * Non-null only in tests that start the held proxy; closing it in teardown makes accept throw,
     * which ends the acceptor's loop.
     */
    private ServerSocket held;

    @Before
    public void forgetEarlierTests() {
        // the controller's tasks live as long as the process: start without other tests' downloads
        for (Object tag : DownloadController.downloadOrder) {
            DownloadController.removeDownload((String) tag);
        }
    }

    @After
    public void stop() throws Exception {
        // the controller's tasks live as long as the process: forget this test's
        for (Object tag : DownloadController.downloadOrder) {
            DownloadController.removeDownload((String) tag);
        }
        if (server != null) {
            server.stopForApp();
        }
        if (held != null) {
            held.close();
        }
        // Cleared so later tests in the same JVM do not send HTTP through a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void waitFor(DownloadTask task, int state) throws InterruptedException {
        // Idles the main looper so state changes posted there land, and gives up after 10 s; the
        // assertEquals after the loop then reports the last state seen.
        for (long until = System.currentTimeMillis() + 10000; task.state != state && System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(state, task.state);
    }

    private DownloadTask task(int gameId) throws Exception {
        // Built from the server's game at that index and registered under the task's own tag, so
        // startDownload can find it.
        GameSoftData game = server.store().gameInfo(server.store().games.get(gameId)).getSoftData();
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), game);
        DownloadController.addDownload(task.getTag(), task);
        return task;
    }

    @Test
    public void aResumedDownloadFetchesOnlyTheRestOfTheFile() throws Exception {
        server = StubServer.startForApp();
        DownloadTask task = task(3);
        // Reads the full APK the server serves, then writes its first half where the task
        // downloads to, so the controller starts from a partial file.
        byte[] apk = Files.readAllBytes(server.store().file("apk", "dragonquest.apk").toPath());
        task.file.getParentFile().mkdirs();
        // apk.length / 2 rounds down: a 1001-byte file would leave 500 bytes on disk.
        Files.write(task.file.toPath(), Arrays.copyOf(apk, apk.length / 2));
        DownloadController.startDownload(task.getTag());
        waitFor(task, 102);
        // Starting from the half, the file must end equal to the whole APK byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(task.file.toPath()));
    }

    /** A proxy whose answers wait until the test lets the request of a URL end. */
    private final Map<String, CountDownLatch> answers = new ConcurrentHashMap<>();

    private void startHeldServer(final byte[] body) throws Exception {
        // Port 0 takes a free loopback port; 10 is the accept backlog.
        held = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // HTTP clients that honour these system properties send every plain-HTTP request here,
        // with the absolute URL in the request line.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
        // Accepts forever on a daemon thread and answers each connection on its own daemon thread,
        // so one held answer does not block the others.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    final Socket socket = held.accept();
                    Thread answer = new Thread(() -> answerWhenLetGo(socket, body));
                    answer.setDaemon(true);
                    answer.start();
                }
            } catch (Exception closed) {
                // the test ended
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void answerWhenLetGo(Socket socket, byte[] body) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            // Through a proxy the request line is method, absolute URL, version, so element 1 is
            // the full URL the latches are keyed by.
            String url = in.readLine().split(" ")[1];
            // Waits at most 20 s for the test to release this URL, then answers anyway.
            answers.computeIfAbsent(url, u -> new CountDownLatch(1)).await(20, TimeUnit.SECONDS);
            OutputStream out = socket.getOutputStream();
            // Always answers 200 with the whole body and Connection: close, whatever Range header
            // was sent.
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
            socket.close();
        } catch (Exception e) {
            // the client went away
        }
    }

    @Test
    public void aThirdDownloadWaitsUntilOneOfTheTwoRunningEnds() throws Exception {
        server = StubServer.startForApp();
        byte[] body = "not really an apk".getBytes(StandardCharsets.US_ASCII);
        startHeldServer(body);
        DownloadTask first = task(4);
        DownloadTask second = task(5);
        DownloadTask third = task(6);
        // All three start while nothing is released, so the first two keep their connections open.
        for (DownloadTask task : new DownloadTask[] {first, second, third}) {
            DownloadController.startDownload(task.getTag());
        }
        // Read straight after the start calls: 100 for the two running, 107 for the one queued
        // behind them.
        assertEquals(100, first.state);
        assertEquals(100, second.state);
        assertEquals(107, third.state);
        // Releasing only the first URL lets that download finish while the second stays held.
        answers.computeIfAbsent(first.softData.getFileInfo().getDownloadInfo().getUrl(), u -> new CountDownLatch(1)).countDown();
        waitFor(first, 102);
        // the finished download hands its slot on right after it reports 102
        waitFor(third, 100);
        // The second is still held, so only the finished download's slot went to the third.
        assertEquals(100, second.state);
    }

    @Test
    public void aResumeAnsweredWithTheWholeFileReplacesThePartOnDisk() throws Exception {
        server = StubServer.startForApp();
        byte[] body = "not really an apk".getBytes(StandardCharsets.US_ASCII);
        // the held server ignores Range and answers 200 with the whole body
        startHeldServer(body);
        DownloadTask task = task(4);
        task.file.getParentFile().mkdirs();
        // Five bytes of the body on disk make a partial file; the proxy then answers 200 with all
        // 17 bytes.
        Files.write(task.file.toPath(), Arrays.copyOf(body, 5));
        // Released before the start, so the answer comes at once.
        answers.computeIfAbsent(task.softData.getFileInfo().getDownloadInfo().getUrl(), u -> new CountDownLatch(1)).countDown();
        DownloadController.startDownload(task.getTag());
        waitFor(task, 102);
        // The file equals the body exactly, 17 bytes rather than 5 + 17, so the 200 answer
        // replaced the part instead of being appended to it.
        assertArrayEquals(body, Files.readAllBytes(task.file.toPath()));
    }

    @Test
    public void leavingWifiHoldsTheDownloadsUntilTheUserGoesOnOverMobile() throws Exception {
        server = StubServer.startForApp();
        startHeldServer("held".getBytes(StandardCharsets.US_ASCII));
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the app's start (CommonModule) sets up the download centre and its network watcher on Wi-Fi
        Field instance = DownloadCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadCenter.getInstance().init(app);
        DownloadTask task = task(4);
        DownloadController.startDownload(task.getTag());
        // The proxy never releases this URL, so the task stays at 100 while the network changes.
        assertEquals(100, task.state);

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast plus idle delivers the change to the watcher on the main looper; the task
        // moves to 103 and the confirm screen is started.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, task.state);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(ConnectyChangeWindowActivity.class.getName(), ask.getComponent().getClassName());

        Activity dialog = Robolectric.buildActivity(ConnectyChangeWindowActivity.class, ask).setup().get();
        // The dialog's right button is the choice to go on over mobile; the task goes back to 100
        // and the dialog finishes.
        dialog.findViewById(com.xxnews.R.id.button_right).performClick();
        waitFor(task, 100);
        assertTrue(dialog.isFinishing());
    }
}
