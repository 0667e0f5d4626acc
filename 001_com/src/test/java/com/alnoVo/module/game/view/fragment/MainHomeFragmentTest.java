package com.alnoVo.module.game.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alnoVo.Screens;
import com.alnoVo.common.widget.list.XXPullView;
import com.alnoVo.View.MainActivity;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.game.view.adapter.MainGameAdapter;
import com.alnoVo.module.game.view.holder.model.ButtonItem;
import com.alnoVo.module.game.view.holder.model.GameItem;
import com.alnoVo.module.game.view.holder.model.PagedList;
import com.alnoVo.module.script.view.activity.ModuleScriptListActivity;
import com.alnoVo.stub.server.SeedStore;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.GameBaseInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;
import com.xxnews.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2 of issue 7: the home tab, the user's games and the feed of the server, paged. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {

    /** The user has Tank War installed and in the game library. */
    private static void installTankWar() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.tankwar";
        pkg.versionName = "1.2.0";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "Tank War";
        shadowOf(context.getPackageManager()).installPackage(pkg);
        AppCacheManager.getInstance().clear();
        GameInfo game = GameInfo.newBuilder().setGameId(1).setPackageName(pkg.packageName)
                .setSoftData(GameSoftData.newBuilder().setBaseInfo(GameBaseInfo.newBuilder().setName("Tank War"))).build();
        new GameInfoManager(context).createGameInfo("Tank War", pkg.packageName, "1.2.0", game.toByteArray());
    }

    @Test
    public void theHomeShowsTheServersBannersTheUsersGamesTheServersModulesAndFeed() throws Exception {
        installTankWar();
        StubServer server = StubServer.startForApp();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.await("the feed", () -> !feedGames(main).isEmpty());
            RecyclerView list = main.findViewById(R.id.xx_main_home_recycler_view);
            ArrayList items = ((MainGameAdapter) list.getAdapter()).getItems();
            // the banners (seed/find.properties), the user's games, the home modules (seed/modules.properties), the feed
            assertEquals(2, ((PagedList) items.get(0)).getItems().size());
            // with two banners, the pages on both sides of the one shown are separate pictures
            ViewPager banners = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.xx_cycle_image_view_pager);
            assertEquals(3, banners.getChildCount());
            assertEquals(Arrays.asList("My games", "More >", "Tank War"), Screens.texts(list).subList(0, 3));
            List<String> titles = new ArrayList<>();
            for (Object item : items) {
                if (item instanceof ButtonItem) {
                    titles.add(((ButtonItem) item).getText());
                }
            }
            assertEquals(Arrays.asList("My games", "Hot games", "New this week", "Popular scripts"), titles);
            assertEquals("Dragon Quest Online", feedGames(main).get(0));

            // the script module holds more scripts than it shows: its "more" opens the module's script list
            int at = titles.size() - 1;
            while (!(items.get(at) instanceof ButtonItem) || !"Popular scripts".equals(((ButtonItem) items.get(at)).getText())) {
                at++;
            }
            list.scrollToPosition(at);
            Screens.settle(300);
            list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.xx_holder_title_btn_more_normal).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ModuleScriptListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, next.getIntExtra("INTENT_KEY_MODULE_ID", 0));
        } finally {
            server.stopForApp();
        }
    }

    @Test
    public void withoutTheServerTheHomeKeepsTheUsersGamesAndSaysTheNetworkFailed() throws Exception {
        installTankWar();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.await("the failed feed", () -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));
            List<String> texts = Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view));
            assertTrue(texts.toString(), texts.contains("Tank War"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void withNoGameOnTheServerAndNoneOfTheUsersTheHomeSaysItHasNothingUntilAPullFindsSome() throws Exception {
        StubServer server = StubServer.startForApp();
        Map<Integer, SeedStore.Record> games = new HashMap<>(server.store().games);
        server.store().games.clear();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the banners and the my-games title alone are no content
            Screens.await("the no-data state", () -> Screens.texts(main.findViewById(R.id.xx_main_home_state_layout))
                    .contains(main.getString(R.string.xx_main_home_fragment_no_data)));
            assertEquals(View.GONE, main.findViewById(R.id.xx_main_home_recycler_view).getVisibility());

            // the server has games again: a finger's pull down on the hidden list loads them
            server.store().games.putAll(games);
            View pull = main.findViewById(R.id.xx_main_home_pull_view);
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 13; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 13 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, 20 + 40 * Math.min(i, 12), 0));
            }
            Screens.await("the feed", () -> !feedGames(main).isEmpty());
            assertEquals(View.VISIBLE, main.findViewById(R.id.xx_main_home_recycler_view).getVisibility());
        } finally {
            server.stopForApp();
        }
    }

    @Test
    public void aPullDownShowsAGameAddedMeanwhile() throws Exception {
        StubServer server = StubServer.startForApp();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.await("the feed", () -> main.findViewById(R.id.xx_main_home_recycler_view).getVisibility() == View.VISIBLE);
            Screens.settle(500);
            // no game of the user's yet: the first home module follows the title at once
            assertEquals("Hot games", Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view)).get(2));

            installTankWar();
            MainHomeFragment home = (MainHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
            home.onRefresh((XXPullView) main.findViewById(R.id.xx_main_home_pull_view));
            Screens.await("the refreshed feed", () -> "Tank War".equals(Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view)).get(2)));
        } finally {
            server.stopForApp();
        }
    }

    @Test
    public void loadMoreAsksForThePageAfterTheFeedAndRepeatsNoGame() throws Exception {
        StubServer server = StubServer.startForApp();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.await("the feed", () -> Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view)).contains("Dragon Quest Online"));
            MainHomeFragment home = (MainHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
            XXPullView pull = main.findViewById(R.id.xx_main_home_pull_view);
            View footer = (View) pull.findViewById(R.id.xx_widget_pull_footer_text).getParent();

            home.onLoadMore(pull);
            assertTrue("the loading footer shows", footer.getLayoutParams().height > 0);
            Screens.await("the next page", () -> footer.getLayoutParams().height == 0);
            // the whole feed was on the first page: the next one starts after it and adds nothing
            assertEquals(Arrays.asList("Dragon Quest Online", "Kingdom Wars", "Sky Racer", "Zombie Farm", "Tank War", "Puzzle Garden"),
                    feedGames(main));
            // and the feed is complete: a further pull-up asks for nothing
            home.onLoadMore(pull);
            assertEquals(0, footer.getLayoutParams().height);
        } finally {
            server.stopForApp();
        }
    }

    /** The names of the feed's games (the hot list) in the home list, in order. */
    private static List<String> feedGames(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.xx_main_home_recycler_view);
        for (Object item : ((MainGameAdapter) list.getAdapter()).getItems()) {
            if (item instanceof GameItem && ((GameItem) item).isChecked()) {
                names.add(((GameItem) item).getDetail().getSoftData().getBaseInfo().getName());
            }
        }
        return names;
    }
}
