/*
 * Installs the package of seeded game 3 and builds DownloadDetailActivity with that game's
 * GameInfo bytes under the "message" extra. It checks that the multi-launch tip is shown and that
 * clicking it starts MultiLaunchActivity.
 */
package com.alnoVo.View;

import static com.alnoVo.module.BrowseTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game detail's multi-launch link: shown for a game that can run twice; installed, it opens multi-launch. */
@RunWith(RobolectricTestRunner.class)
public class MultiLaunchClickableSpanTest {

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
    public void theTipOfAnInstalledMultiLaunchGameOpensMultiLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.dragonquest", "Dragon Quest Online");
        // game 3 carries the multi-launch flag (seed/games.properties); the detail as the game lists open it
        Intent intent = new Intent(app, DownloadDetailActivity.class);
        // The store's games map gives game 3, and gameInfo turns it into the protobuf whose bytes
        // the detail reads.
        intent.putExtra("message", server.store().gameInfo(server.store().games.get(3)).toByteArray());
        DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class, intent).setup().get();
        View tip = detail.findViewById(R.id.xx_view_detail_tab_game_multi_app_tv_bottom);
        assertTrue(tip.isShown());

        // Earlier starts are cleared so the next started intent is the one the tip started.
        shadowOf(app).clearNextStartedActivities();
        tip.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiLaunchActivity.class.getName(), started.getComponent().getClassName());
    }
}
