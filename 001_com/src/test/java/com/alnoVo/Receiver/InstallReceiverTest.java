/*
 * Records a download of one of the StubServer store's games in the DAO, writes its APK file and
 * registers the task with DownloadController. Then it installs the package in Robolectric's
 * package manager and delivers ACTION_PACKAGE_ADDED to the single receiver the manifest declares
 * for it. Afterwards the game's download button must offer to open, the task must be gone from the
 * controller, the DAO and the disk, and a downloadChangeAction broadcast named "installrecerver"
 * must carry the package name. The server is started and stopped around each test.
 */
package com.alnoVo.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Widget.DownloadButtonForCrackGame;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.download.DownloadController;
import com.alnoVo.request.DownloadTask;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.GameInfo;

import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    @Test
    public void theInstalledGamesDownloadIsMarkedInstalledAndForgotten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameInfo game = server.store().gameInfo(server.store().games.get(1));
        // a finished download, as the download button leaves it
        String tag = DownloadTask.getDownloadTag(game.getSoftData());
        new DownloadTaskDao(app).add(tag, game);
        DownloadTask task = new DownloadTask(app, game.getSoftData());
        // DownloadTask chooses its own file path; the parent directory is created before a copy of
        // the store's APK bytes is written there.
        task.file.getParentFile().mkdirs();
        Files.write(task.file.toPath(), Files.readAllBytes(server.store().file("apk", "tankwar.apk").toPath()));
        task.state = 102;
        // After this both the controller and the DAO hold the task before the broadcast arrives.
        DownloadController.addDownload(tag, task);

        // the system installer puts the package in place, then tells the app
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tankwar";
        installed.versionCode = 12;
        // Installing in Robolectric's package manager makes the package visible to package
        // queries, as the system installer would.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // the system delivers PACKAGE_ADDED to the receivers the manifest names for it
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tankwar"));
        // Exactly one manifest receiver must match the intent. It is called directly with the
        // application as context instead of through sendBroadcast.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(added);
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, added);
        // Runs whatever the receiver posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // the game's download button now offers to open it
        DownloadButtonForCrackGame button = new DownloadButtonForCrackGame(app);
        // A new button reads the game's state at setData, so its text reflects the install.
        button.setData(game, 0);
        assertEquals(app.getString(com.xxnews.R.string.xx_download_btn_open),
                ((TextView) button.findViewById(com.xxnews.R.id.xx_widget_download_button_text)).getText().toString());
        assertNull(DownloadController.getTask(tag));
        assertNull(new DownloadTaskDao(app).findByTag(tag));
        assertFalse(task.file.exists());
        Intent change = null;
        // Scans every broadcast the app sent; if several match, the last one wins. The "name"
        // extra is compared with "installrecerver" exactly as spelled.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (BroadcastActions.downloadChangeAction.equals(sent.getAction()) && "installrecerver".equals(sent.getStringExtra("name"))) {
                change = sent;
            }
        }
        assertNotNull(change);
        assertEquals("com.example.tankwar", change.getStringExtra("package"));
    }
}
