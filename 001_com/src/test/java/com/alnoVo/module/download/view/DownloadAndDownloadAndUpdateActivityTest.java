/*
 * Robolectric tests of the download manager screen, run against a StubServer. The first test seeds
 * a half-downloaded APK and its DownloadTaskDao record, then opens the manager on tab 0 and
 * continues the download through a prompt. It waits until the file matches the server's APK byte
 * for byte, then deletes it and checks that the record, the file and the list row are gone. The
 * second test fakes an installed package with an older version and opens tab 1 to see it listed as
 * an update. Downloads run off the main thread, so the tests keep pumping the main looper in real
 * time with idle.
 */
package com.alnoVo.module.download.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.download.DownloadController;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.DownloadTask;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.GameInfo;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndDownloadAndUpdateActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        // Every download DownloadController still holds is removed before the server stops, so no
        // task carries over into another test. downloadOrder yields Objects, hence the cast to the
        // String tag.
        for (Object tag : DownloadController.downloadOrder) {
            DownloadController.removeDownload((String) tag);
        }
        server.stopForApp();
    }

    /**
     * Runs the main looper repeatedly for the given wall-clock time, sleeping 10 ms between
     * passes. This lets results that background threads post to the main thread be handled, which
     * a single idle call could miss because they arrive later.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long until = System.currentTimeMillis() + millis; System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPausedDownloadContinuesAfterTheWifiPromptAndIsDeletedWithItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // games.get(4) is the seeded game named Puzzle Garden whose file is puzzlegarden.apk,
        // matching the row check and the byte comparison below.
        GameInfo game = server.store().gameInfo(server.store().games.get(4));
        // The tag derived from the soft data is the key for both the DAO record and the
        // DownloadController task.
        String tag = DownloadTask.getDownloadTag(game.getSoftData());
        byte[] apk = Files.readAllBytes(server.store().file("apk", "puzzlegarden.apk").toPath());
        // a download paused half way in an earlier run: its record and the bytes it got
        new DownloadTaskDao(app).add(tag, game);
        DownloadTask earlier = new DownloadTask(app, game.getSoftData());
        earlier.file.getParentFile().mkdirs();
        // Only the first half of the APK is written, so continuing must fetch the rest. For
        // example, a 1000-byte APK gets 500 bytes here.
        Files.write(earlier.file.toPath(), Arrays.copyOf(apk, apk.length / 2));

        // Tab 0 opens the download list; the updates test below passes 1.
        ActivityNavigator.openDownloadManager(0, "test");
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity manager = Robolectric.buildActivity(DownloadAndDownloadAndUpdateActivity.class, open).setup().get();
        // Half a second gives the screen time to read the DAO record into its list.
        idle(500);
        RecyclerView list = (RecyclerView) manager.findViewById(com.xxnews.R.id.xx_download_list);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Puzzle Garden", text(row, com.xxnews.R.id.tv_download_name));
        // The row offers continue rather than a fresh download, which shows the partial file was
        // taken as a paused task.
        assertEquals(app.getString(com.xxnews.R.string.w9e_action_continue), text(row, com.xxnews.R.id.btn_download_action));

        row.findViewById(com.xxnews.R.id.btn_download_action).performClick();
        idle(300);
        // The click raises a dialog, and its right button is the choice that lets the download go
        // on.
        ShadowDialog.getLatestDialog().findViewById(com.xxnews.R.id.button_right).performClick();
        DownloadTask task = DownloadController.getTask(tag);
        // Polls in 50 ms steps until the task's state is 102 or 10 seconds have passed; the assert
        // that follows turns a timeout into a failure.
        for (long until = System.currentTimeMillis() + 10000; task.state != 102 && System.currentTimeMillis() < until; ) {
            idle(50);
        }
        assertEquals(102, task.state);
        // The finished file must equal the whole APK, so the continued download kept the first
        // half and added exactly the rest.
        assertArrayEquals(apk, Files.readAllBytes(task.file.toPath()));
        idle(300);
        // The row view is fetched again after the list updates, instead of reusing the earlier
        // reference.
        row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(app.getString(com.xxnews.R.string.w9e_action_install), text(row, com.xxnews.R.id.btn_download_action));

        row.findViewById(com.xxnews.R.id.btn_download_delete).performClick();
        idle(300);
        // Deleting also asks for confirmation, which the dialog's right button gives.
        ShadowDialog.getLatestDialog().findViewById(com.xxnews.R.id.button_right).performClick();
        idle(500);
        assertNull(new DownloadTaskDao(app).findByTag(tag));
        assertFalse(task.file.exists());
        // Deletion must remove all three: the DAO record, the file on disk and the list entry.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theUpdatesTabListsAnInstalledGameWithANewerStoreVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameInfo game = server.store().gameInfo(server.store().games.get(2));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.skyracer";
        // The installed copy reports version 1.5.0 and the app records the same, while the store
        // has 2.0.1, so the game is listed as an update.
        installed.versionCode = 150;
        shadowOf(app.getPackageManager()).installPackage(installed);
        new GameInfoManager(app).createGameInfo("Sky Racer", "com.example.skyracer", "1.5.0", game.toByteArray());

        ActivityNavigator.openDownloadManager(1, "test");
        Activity manager = Robolectric.buildActivity(DownloadAndDownloadAndUpdateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The longer wait covers the update check's request to the server.
        idle(1500);
        ListView updates = (ListView) manager.findViewById(com.xxnews.R.id.xx_update_list);
        assertEquals(1, updates.getAdapter().getCount());
        View row = updates.getAdapter().getView(0, null, updates);
        assertEquals("Sky Racer", text(row, com.xxnews.R.id.tv_update_name));
        assertEquals("2.0.1", text(row, com.xxnews.R.id.tv_update_version));
    }
}
