/*
 * Robolectric tests of XXGameRankActivity, each run against a StubServer started before it and
 * stopped after. The screen is opened through a page banner. The tests wait for its tabs and
 * games, check the Hot tab's podium and list, and ask XXListBaseView for more past the end of the
 * list. In the last test the first load fails because HTTP is sent through a proxy on a closed
 * port; the test then restarts the server and clicks the failure text to retry. find locates a
 * view by class, and text reads a TextView by id.
 */
package com.alnoVo.module.game.view.activity;

import static com.alnoVo.Screens.await;
import static com.alnoVo.Screens.settle;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the game rank screen, one tab per rank of the stand-in (seed/ranks.properties). */
@RunWith(RobolectricTestRunner.class)
public class XXGameRankActivityTest {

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
    public void theRankScreenShowsATabPerRankAndTheFirstRanksGames() throws Exception {
        // the find tab's "Game ranks" entry (seed/find.properties)
        BannerClickHandler.handleBannerClick(RuntimeEnvironment.getApplication(), pageBanner(BannerClickHandler.PAGE_GAME_RANK, "Game ranks"));
        Activity activity = start(XXGameRankActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The podium views appear only once data has arrived, so the wait also requires the
        // first-place name view to exist.
        await("the ranking", () -> texts(screen).contains("Zombie Farm") && activity.findViewById(R.id.xx_item_header_rank_top3_1st_name) != null);
        List<String> shown = texts(screen);
        assertTrue(shown.containsAll(Arrays.asList("Hot", "New", "Top rated")));
        // the Hot tab (layout 1): the three most downloaded on the podium, the list goes on from 4
        assertEquals("Dragon Quest Online", text(activity, R.id.xx_item_header_rank_top3_1st_name));
        assertEquals("Kingdom Wars", text(activity, R.id.xx_item_header_rank_top3_2nd_name));
        assertEquals("Sky Racer", text(activity, R.id.xx_item_header_rank_top3_3rd_name));
        // Rank numbers from 4 onwards are shown as a text just before the game's name, so the text
        // right after "4" is the fourth game.
        assertEquals("Zombie Farm", shown.get(shown.indexOf("4") + 1));
    }

    @Test
    public void loadingMoreOfARankContinuesAfterTheFirstPageAndStopsAtTheEnd() throws Exception {
        BannerClickHandler.handleBannerClick(RuntimeEnvironment.getApplication(), pageBanner(BannerClickHandler.PAGE_GAME_RANK, "Game ranks"));
        Activity activity = start(XXGameRankActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The null check covers the time before the list view exists; the wait ends when all six
        // seeded games are loaded.
        await("the hot list's six games", () -> find(screen, XXListBaseView.class) != null && find(screen, XXListBaseView.class).dataList.size() == 6);
        XXListBaseView hot = find(screen, XXListBaseView.class);
        assertEquals(6, hot.dataList.size());

        hot.loadData(false); // the pull view's load-more
        // settle gives the load-more request 1500 ms before the count is read.
        settle(1500);
        // the seed has six games: the next page is empty, nothing is repeated
        assertEquals(6, hot.dataList.size());
        // Copying into a HashSet drops equal entries, so a size of 6 means no game is listed
        // twice.
        assertEquals(6, new HashSet<Object>(hot.dataList).size());
    }

    @Test
    public void aFailedRankListIsRetriedFromTheFailedState() throws Exception {
        // The server started in startServer is stopped, so the first request has nothing to reach.
        server.stopForApp();
        int closedPort;
        // Binding port 0 on loopback yields a free port, and closing the socket right away leaves
        // a port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        BannerClickHandler.handleBannerClick(RuntimeEnvironment.getApplication(), pageBanner(BannerClickHandler.PAGE_GAME_RANK, "Game ranks"));
        Activity activity = start(XXGameRankActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The failure text is read from the app's resources so the wait matches the text exactly
        // as shown.
        String failed = activity.getString(R.string.xx_state_request_failed);
        await("the failure text", () -> texts(screen).contains(failed));
        assertTrue(texts(screen).contains(failed));

        // The restarted server is assigned to the field, so stopServer stops this one after the
        // test.
        server = StubServer.startForApp();
        // The failure text serves as the retry control; clickText climbs to its clickable parent.
        clickText(screen, failed);
        await("the rank tabs after retry", () -> texts(screen).contains("Top rated"));
        assertTrue(texts(screen).containsAll(Arrays.asList("Hot", "New", "Top rated")));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view that is an instance of cls, checking the view
     * itself before its children, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
