package com.alnoVo.module.game.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import android.view.View;

import com.alnoVo.Screens;
import com.alnoVo.common.widget.list.XXPullView;
import com.alnoVo.View.MainActivity;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.GameBaseInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;
import com.xxnews.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2 of issue 7: the home tab, the user's games and the feed of the server. */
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
    public void theHomeShowsTheUsersGamesAndTheServersFeed() throws Exception {
        installTankWar();
        StubServer server = StubServer.startForApp();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.await("the feed", () -> Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view)).contains("Tank War"));
            List<String> texts = Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view));
            assertEquals("My games", texts.get(0));
            assertTrue(texts.toString(), texts.contains("Tank War"));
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
    public void aPullDownShowsAGameAddedMeanwhile() throws Exception {
        StubServer server = StubServer.startForApp();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.await("the feed", () -> main.findViewById(R.id.xx_main_home_recycler_view).getVisibility() == View.VISIBLE);
            Screens.settle(500);
            assertFalse(Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view)).contains("Tank War"));

            installTankWar();
            MainHomeFragment home = (MainHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
            home.onRefresh((XXPullView) main.findViewById(R.id.xx_main_home_pull_view));
            Screens.await("the refreshed feed", () -> Screens.texts(main.findViewById(R.id.xx_main_home_recycler_view)).contains("Tank War"));
        } finally {
            server.stopForApp();
        }
    }
}
