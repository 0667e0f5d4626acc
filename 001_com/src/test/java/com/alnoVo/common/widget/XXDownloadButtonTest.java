/*
 * Runs the stub server around one test. The test hands an XXDownloadButton the game at index 3 of
 * the server's game list, clicks it, and expects the detail screen to start with that game's
 * package name in the INTENT_KEY_GAME_DETAIL_PKG_NAME extra.
 */
package com.alnoVo.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XXDownloadButtonTest {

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
    public void aListsDownloadButtonOpensTheDetailOfItsGamesPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // gameInfo builds the protocol object from the seed entry; index 3 is the entry whose
        // package the assertion names.
        GameInfo game = server.store().gameInfo(server.store().games.get(3));
        XXDownloadButton button = new XXDownloadButton(app);
        button.setSoftData(game);
        button.performClick();
        // Lets a posted start run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.dragonquest", detail.getStringExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME"));
    }
}
