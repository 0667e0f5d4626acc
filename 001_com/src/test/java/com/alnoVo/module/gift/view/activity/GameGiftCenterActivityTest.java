/*
 * Tests the gift centre against a StubServer seeded with gifts, reaching it as the app does
 * through ActivityNavigator.openGameGiftCenter and building the activity from the intent that call
 * recorded. AppContext is initialised before the server starts, and the tests read the activity's
 * package-visible fields (load and refresh flags, adapters, batch indices, sections) directly. The
 * three tests cover a full load with its batch indices, a game added from AddMyGameListActivity
 * that then shows under the guess-you-want section, and the failed state when no network is
 * active. texts gathers the visible TextView texts of a view tree for the assertions.
 */
package com.alnoVo.module.gift.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Screens;
import com.alnoVo.View.AddMyGameListActivity;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.BrowseTestSupport;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift centre (issue 10, job 1) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameGiftCenterActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Initialised in every test, since Robolectric gives each test a fresh application.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    @Test
    public void theGiftCentreShowsRecommendedAndHotGiftsAndFetchesANewBatch() throws Exception {
        ActivityNavigator.openGameGiftCenter();
        // openGameGiftCenter only records a start on the application's shadow; the activity is
        // then built from that intent by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GameGiftCenterActivity centre = Robolectric.buildActivity(GameGiftCenterActivity.class, intent).setup().get();
        // Polls for up to 20 seconds, idling the main looper between 10 ms sleeps so callbacks
        // posted to it run; the loop ends when both sections have loaded or time runs out, and
        // after a timeout the asserts below fail.
        long until = System.currentTimeMillis() + 20000;
        while (!(centre.recommendLoaded && centre.hotLoaded) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // seed/gifts.properties: four gifts still open (gift 5 is out of date), two of them recommended
        assertTrue(centre.recommendRefreshed && centre.hotRefreshed);
        // The pull view is shown only once content has loaded.
        assertEquals(View.VISIBLE, centre.mPullView.getVisibility());
        assertEquals(4, centre.hotAdapter.getDataCount());
        assertEquals(2, centre.recommendAdapter.getDataCount());
        // one batch holds all the recommended gifts, so "new batch" starts over
        assertEquals(0, centre.recommendNextIndex);
        // The hot index sits at 4, one past the four gifts loaded, whereas the recommended index
        // wrapped back to 0.
        assertEquals(4, centre.hotNextIndex);
        List<String> shown = new ArrayList<>();
        // Walking the hot section's view tree means only gifts rendered as visible text count.
        texts(centre.mSectionHotGift, shown);
        assertTrue(shown.toString(), shown.contains("Tank War starter pack") && shown.contains("Kingdom Wars VIP"));
    }

    @Test
    public void aGameAddedToMyGamesCarriesTheServersDataSoItsGiftsAreGuessed() throws Exception {
        // Sky Racer is installed so that it appears among the installed games that
        // AddMyGameListActivity lists.
        BrowseTestSupport.install(RuntimeEnvironment.getApplication(), "com.example.skyracer", "Sky Racer");
        // as My games' "More >" opens it: its row's add button
        AddMyGameListActivity add = Robolectric.buildActivity(AddMyGameListActivity.class).setup().get();
        // The add button exists only once a row has been bound, hence the wait before clicking it.
        Screens.await("the installed game", () -> add.findViewById(R.id.btn_add) != null);
        add.findViewById(R.id.btn_add).performClick();
        // A gift count above 0 on the first stored game shows that adding it saved the server's
        // data with it.
        Screens.await("the server's data of the game", () -> new GameInfoManager(add).getGameList().get(0).getGiftCount() > 0);

        ActivityNavigator.openGameGiftCenter();
        GameGiftCenterActivity centre = Robolectric.buildActivity(GameGiftCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The guess-you-want section is filled from the stored games, so the added game shows
        // there.
        Screens.await("the guessed game", () -> Screens.texts(centre.mSectionGuessYouWant).contains("Sky Racer"));
    }

    @Test
    public void withoutANetworkTheGiftCentreStopsLoadingAndShowsTheFailedState() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the shadow ConnectivityManager reports the device as
        // offline.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityNavigator.openGameGiftCenter();
        GameGiftCenterActivity centre = Robolectric.buildActivity(GameGiftCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        String failed = centre.getString(R.string.xx_state_request_failed);
        // The state layout must show the request-failed text and hide its loading view, so loading
        // does not stay on after the failure.
        Screens.await("the request-failed state", () -> Screens.texts(centre.mStateLayout).contains(failed));
        assertEquals(View.GONE, centre.mStateLayout.findViewById(R.id.xx_widget_state_loading).getVisibility());
    }

    /**
     * Depth-first, so texts come out in layout order; a TextView is added only when its own
     * visibility is VISIBLE, yet a hidden ViewGroup is still walked into.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
