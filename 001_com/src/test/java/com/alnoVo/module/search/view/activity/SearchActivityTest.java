/*
 * Opens the search activity through the navigator with two different entry arguments and types
 * into its search bar. From the home bar entry, typing brings results for a game and a script.
 * Tapping the game's entry then opens the result tabs, where the game's description appears twice.
 * From the gift centre entry, nothing may appear after a fixed wait. The stub server is started
 * and stopped around each test.
 */
package com.alnoVo.module.search.view.activity;

import static com.alnoVo.Screens.await;
import static com.alnoVo.Screens.settle;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: search from the top bar: suggestions while typing, then results in the game/script/gift tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void aSuggestionWhileTypingSearchesAllThreeTabs() throws Exception {
        // The two numbers choose the entry and are passed as they stand; the empty string starts
        // the screen with no key.
        ActivityNavigator.openSearch(1100, 1000, ""); // the home top bar's search box
        Activity activity = start(SearchActivity.class);
        View screen = activity.getWindow().getDecorView();

        ((EditText) activity.findViewById(R.id.xx_widget_search_bar_edit)).setText("dragon");
        // Setting the text triggers the request; await polls until both names come back.
        await("the search results", () -> texts(screen).containsAll(Arrays.asList("Dragon Quest Online", "Dragon Quest auto battle")));
        // seed: a game and a script have "dragon" in their names
        assertTrue(texts(screen).contains("Dragon Quest auto battle"));

        // clickText, from BrowseTestSupport, taps the view showing that text.
        clickText(screen, "Dragon Quest Online");
        // The wait needs all three tabs loaded: the game's developer line, the script, and the
        // description counted twice.
        await("the game's detail tabs", () -> texts(screen).contains("Developer: Night Owl") && texts(screen).contains("Dragon Quest auto battle")
                && Collections.frequency(texts(screen), "Team up with friends and hunt dragons.") == 2);
        List<String> shown = texts(screen);
        assertTrue(shown.containsAll(Arrays.asList("Games", "Scripts", "Gifts")));
        // the key reaches all three tabs: the game, the script, and the game again for its gift
        assertEquals(2, Collections.frequency(shown, "Team up with friends and hunt dragons."));
        assertTrue(shown.contains("Dragon Quest auto battle"));
    }

    @Test
    public void aSearchForGiftsMakesNoSuggestions() throws Exception {
        ActivityNavigator.openSearch(1104, 1002, ""); // the gift centre's search box
        Activity activity = start(SearchActivity.class);
        View screen = activity.getWindow().getDecorView();

        ((EditText) activity.findViewById(R.id.xx_widget_search_bar_edit)).setText("dragon");
        // With nothing expected to appear there is nothing to await, so the test idles 1500 ms
        // before checking that both names are absent.
        settle(1500);
        assertFalse(texts(screen).contains("Dragon Quest auto battle"));
        assertFalse(texts(screen).contains("Dragon Quest Online"));
    }
}
