/*
 * Robolectric tests for the category screens, each run against a fresh StubServer that is stopped
 * afterwards. The first test enters from a find-tab page banner, waits for the overview list and
 * opens a small category's game list. The others open CategoryListActivity directly through
 * ActivityNavigator, pass the sibling categories as an extra, and switch between siblings by
 * clicking their names. One test stops the server midway to show that a category already seen
 * still shows its games without a request. Another checks the no-data text of an empty category.
 */
package com.alnoVo.module.category.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnoVo.Screens;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;

import com.app.protocol.RankInfo;
import com.xxnews.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the category overview and a category's game list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * Created before every test so each one starts from the seeded data.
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
    public void aSmallCategoryOfTheOverviewOpensItsGames() throws Exception {
        // the find tab's "Categories" entry (seed/find.properties)
        BannerClickHandler.handleBannerClick(RuntimeEnvironment.getApplication(), pageBanner(BannerClickHandler.PAGE_CATEGORY, "Categories"));
        // handleBannerClick only asks for the screen to be started; start checks that the intent
        // names CategoryActivity and then builds it.
        Activity overview = start(CategoryActivity.class);
        RecyclerView big = overview.findViewById(R.id.xx_category_content);
        // The overview loads asynchronously, so the test waits for one known name before it
        // asserts on the whole set.
        await("the categories", () -> texts(big).contains("Role play"));
        // seed/categories.properties: four big categories, Role play holds RPG and Strategy
        assertTrue(texts(big).containsAll(Arrays.asList("Action", "Sports", "Role play", "Casual", "RPG", "Strategy")));

        // Clicking a small category starts CategoryListActivity, which start then checks and
        // creates.
        clickText(big, "RPG");
        Activity list = start(CategoryListActivity.class);
        await("the category's games", () -> texts(list.getWindow().getDecorView()).contains("Dragon Quest Online"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("Dragon Quest Online"));
        // Tank War is a Shooting game (see the third test), so its absence shows the list holds
        // only RPG's games.
        assertFalse(texts(list.getWindow().getDecorView()).contains("Tank War"));
    }

    @Test
    public void switchingCategoriesShowsEachOnesGamesAndComesBackFromTheCache() throws Exception {
        // as a small category of the overview: Role play's RPG, with its sibling Strategy
        ActivityNavigator.openCategoryList(31, "Role play", CategoryListActivity.toExtra(Arrays.asList(
                RankInfo.newBuilder().setId(31).setName("RPG").build(), RankInfo.newBuilder().setId(32).setName("Strategy").build())));
        Activity list = start(CategoryListActivity.class);
        // The decor view spans the whole window, so both the sibling names and the game list are
        // searched.
        View screen = list.getWindow().getDecorView();
        await("the category's games", () -> texts(screen).contains("Dragon Quest Online"));

        clickText(screen, "Strategy");
        await("the Strategy games", () -> texts(screen).contains("Kingdom Wars"));
        // The RPG games must be replaced by Strategy's, not kept alongside them.
        assertFalse(texts(screen).contains("Dragon Quest Online"));

        server.stopForApp(); // what was seen before comes from the cache
        clickText(screen, "RPG");
        await("the cached RPG games", () -> texts(screen).contains("Dragon Quest Online"));
        assertTrue(texts(screen).contains("Dragon Quest Online"));
        // Kingdom Wars must be gone as well, so the cached RPG list replaced the Strategy list
        // rather than being added to it.
        assertFalse(texts(screen).contains("Kingdom Wars"));
    }

    @Test
    public void aCategoryWithoutGamesShowsOnlyItsNoDataState() throws Exception {
        // Action's Shooting, then its sibling Fighting, which has no games (seed/games.properties)
        ActivityNavigator.openCategoryList(11, "Action", CategoryListActivity.toExtra(Arrays.asList(
                RankInfo.newBuilder().setId(11).setName("Shooting").build(), RankInfo.newBuilder().setId(12).setName("Fighting").build())));
        Activity list = start(CategoryListActivity.class);
        View screen = list.getWindow().getDecorView();
        Screens.await("Shooting's games", () -> texts(screen).contains("Tank War"));

        clickText(screen, "Fighting");
        // The expected text is read from the app's own string resource, so the check follows any
        // change to its wording.
        Screens.await("the no-data state", () -> texts(screen).contains(list.getString(R.string.xx_category_no_data)));
        // The previous category's games must be cleared rather than left under the no-data text.
        assertFalse(texts(screen).contains("Tank War"));
    }
}
