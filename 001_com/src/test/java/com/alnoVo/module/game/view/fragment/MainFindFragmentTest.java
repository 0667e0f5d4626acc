/*
 * Drives the find tab of MainActivity under Robolectric against a StubServer that is started
 * before and stopped after each test, so every test reads the same seeded entrances. Each test
 * builds the activity, clicks the find tab, then waits through Screens.await until the grid exists
 * and shows text, because the entrances arrive asynchronously. One test checks the entrance titles
 * in order. The other checks that the first entry's bubble disappears once that entry is clicked,
 * and stays hidden in a freshly built MainActivity, so the opened state must outlive the
 * activity's views.
 */
package com.alnoVo.module.game.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnoVo.Screens;
import com.alnoVo.module.gift.view.activity.GameGiftCenterActivity;
import com.alnoVo.View.MainActivity;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5 of issue 7: the find tab. */
@RunWith(RobolectricTestRunner.class)
public class MainFindFragmentTest {

    /**
     * Started in startServer and stopped in stopServer around every test; the tests only rely on
     * it answering the app's requests.
     */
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
    public void theFindTabShowsTheServersEntrancesInAGrid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.xx_main_tab_find).performClick();
        // The null check comes first because the list view only exists once the tab's fragment is
        // attached; polling for non-empty texts keeps the assertion from reading the grid before
        // the server's reply fills it.
        Screens.await("the find tab's entrances", () -> main.findViewById(R.id.xx_widget_list_base_recycler) != null
                && !Screens.texts(main.findViewById(R.id.xx_widget_list_base_recycler)).isEmpty());
        // seed/find.properties
        assertEquals(Arrays.asList("Gift centre", "Game ranks", "Categories", "FAQ", "Tank War"),
                Screens.texts(main.findViewById(R.id.xx_widget_list_base_recycler)));
    }

    @Test
    public void aNewEntryKeepsItsBubbleUntilItIsOpened() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.xx_main_tab_find).performClick();
        Screens.await("the find tab's entrances", () -> main.findViewById(R.id.xx_widget_list_base_recycler) != null
                && !Screens.texts(main.findViewById(R.id.xx_widget_list_base_recycler)).isEmpty());
        RecyclerView grid = main.findViewById(R.id.xx_widget_list_base_recycler);
        // seed/find.properties: only the gift centre has the "new" bubble
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.xx_item_main_find_fragment_entry_bubble).getVisibility());
        // The second entry is checked as the contrast case, so a layout that showed every bubble
        // would fail here.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.xx_item_main_find_fragment_entry_bubble).getVisibility());

        // Clicking the first child must both start the gift centre and hide its bubble in the same
        // grid, which the next two asserts check in that order.
        grid.getChildAt(0).performClick();
        assertEquals(GameGiftCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.xx_item_main_find_fragment_entry_bubble).getVisibility());

        // and it stays away on the next start
        main.finish();
        // A second MainActivity is built from scratch, so a hidden bubble there can only come from
        // state kept outside the first activity's views.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.xx_main_tab_find).performClick();
        Screens.await("the find tab's entrances again", () -> again.findViewById(R.id.xx_widget_list_base_recycler) != null
                && !Screens.texts(again.findViewById(R.id.xx_widget_list_base_recycler)).isEmpty());
        RecyclerView grid2 = again.findViewById(R.id.xx_widget_list_base_recycler);
        // Only the first child is checked again, since it was the only entry with a bubble to
        // begin with.
        assertEquals(View.GONE, grid2.getChildAt(0).findViewById(R.id.xx_item_main_find_fragment_entry_bubble).getVisibility());
    }
}
