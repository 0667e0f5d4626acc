/*
 * One Robolectric test opens a home module's more list through ActivityNavigator with module id 2
 * and its title. It checks that the screen shows the title and the module's games in the module's
 * order. A fresh StubServer is started before the test and stopped after it.
 */
package com.alnoVo.module.game.view.activity;

import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a home module's "more" list of games. */
@RunWith(RobolectricTestRunner.class)
public class ModuleGameListActivityTest {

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
    public void aModulesMoreListShowsItsGamesInOrder() throws Exception {
        // as ModuleItemBuilder's "more" button of the game centre tab
        ActivityNavigator.openModuleGameList(2, "New this week", 0, 1);
        Activity activity = start(ModuleGameListActivity.class);
        View screen = activity.getWindow().getDecorView();
        await("the module's games", () -> texts(screen).contains("Sky Racer"));
        List<String> shown = texts(screen);
        // seed/modules.properties: module 2 lists games 5, 4, 2
        assertTrue(shown.contains("New this week"));
        // These comparisons rely on texts returning visible text in layout order. Tank War is not
        // in module 2 and must not appear.
        assertTrue(shown.indexOf("Zombie Farm") < shown.indexOf("Puzzle Garden"));
        assertTrue(shown.indexOf("Puzzle Garden") < shown.indexOf("Sky Racer"));
        assertFalse(shown.contains("Tank War"));
    }
}
