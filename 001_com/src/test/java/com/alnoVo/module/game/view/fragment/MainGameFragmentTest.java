/*
 * Checks that the game-centre tab of MainActivity lists the StubServer's entrances followed by its
 * game feed. The server is started before and stopped after each test. The single test clicks the
 * tab and waits until the recycler shows Kingdom Wars, taking that as the sign the feed has
 * arrived, before reading all its texts once.
 */
package com.alnoVo.module.game.view.fragment;

import static org.junit.Assert.assertTrue;

import com.alnoVo.Screens;
import com.alnoVo.View.MainActivity;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3 of issue 7: the game-centre tab, its entrances and the server's feed. */
@RunWith(RobolectricTestRunner.class)
public class MainGameFragmentTest {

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
    public void theGameCentreTabShowsTheServersEntrances() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.xx_main_tab_game).performClick();
        // Waiting on a feed game rather than on any text matters because the entrances alone could
        // already be shown while the feed is still loading.
        Screens.await("the game centre's entrances and feed", () -> Screens.texts(main.findViewById(R.id.xx_main_new_game_recycler_view)).contains("Kingdom Wars"));
        // Read once after the wait so both assertions see the same snapshot; passing
        // texts.toString() as the message prints everything shown when an assertion fails.
        List<String> texts = Screens.texts(main.findViewById(R.id.xx_main_new_game_recycler_view));
        // seed/find.properties: the entrances in id order
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Gift centre", "Game ranks", "Categories", "FAQ", "Tank War")));
        // then the feed (seed/games.properties): the most downloaded games first
        assertTrue(texts.toString(), texts.indexOf("FAQ") < texts.indexOf("Dragon Quest Online")
                && texts.indexOf("Dragon Quest Online") < texts.indexOf("Kingdom Wars"));
    }
}
