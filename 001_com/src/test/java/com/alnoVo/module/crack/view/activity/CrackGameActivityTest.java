/*
 * One Robolectric test of the cracked-games page, run against a StubServer started before it and
 * stopped after. A page banner opens CrackGameActivity, and the test waits until both a game and a
 * hack-category name are shown. It then checks the game order and the listed categories. Finally
 * it clicks one category and checks that CrackGameClassifyItemActivity lists only that category's
 * games.
 */
package com.alnoVo.module.crack.view.activity;

import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.stub.server.StubServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the cracked games (hot, new, hack categories) and a hack category's games. */
@RunWith(RobolectricTestRunner.class)
public class CrackGameActivityTest {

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
    public void theCrackedGamesAndAHackCategoryShowTheSeededGames() throws Exception {
        // the game market's "Cracked games" banner (seed/find.properties)
        BannerClickHandler.handleBannerClick(RuntimeEnvironment.getApplication(), pageBanner(BannerClickHandler.PAGE_CRACK_GAME, "Cracked games"));
        Activity activity = start(CrackGameActivity.class);
        View screen = activity.getWindow().getDecorView();
        // It waits for one game and one category name, so that both parts of the screen are
        // present before the snapshot on the next line is taken.
        await("the crack games", () -> texts(screen).contains("Zombie Farm") && texts(screen).contains("No ads"));
        List<String> shown = texts(screen);
        // seed/games.properties: Sky Racer and Zombie Farm are the cracked ones, Sky Racer the more downloaded
        assertTrue(shown.indexOf("Sky Racer") < shown.indexOf("Zombie Farm"));
        assertFalse(shown.contains("Tank War"));
        // seed/classify.properties: the hack categories
        assertTrue(shown.containsAll(Arrays.asList("Unlimited coins", "Racing hacks", "Farm hacks", "God mode")));

        clickText(screen, "God mode");
        Activity category = start(CrackGameClassifyItemActivity.class);
        await("the crack category's games", () -> texts(category.getWindow().getDecorView()).contains("Zombie Farm"));
        List<String> games = texts(category.getWindow().getDecorView());
        // The first visible text of the category screen is its title, the name of the category
        // that was clicked.
        assertEquals("God mode", games.get(0));
        assertTrue(games.contains("Zombie Farm"));
        // Sky Racer is a cracked game but not a God mode one, so its absence shows the list is
        // filtered by category.
        assertFalse(games.contains("Sky Racer"));
    }
}
