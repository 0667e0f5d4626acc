/*
 * Exercises plugins in the overlay: opening one from the recommended list, installing it there,
 * and running an installed one from the personal list, from a long press on the floating button,
 * and after a restart of the game. Each test starts with cleared plugin singletons, a plugin
 * folder inside a temporary folder and a logged-in user on the stub server. Teardown finishes the
 * overlay run and puts the original plugin folder back. Most steps click a view, then either drive
 * Robolectric's main looper or wait on a condition before asserting which overlay tag is on top.
 */
package com.alnoVo.DanMuKu.View.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.DanMuKu.Tool.PluginRunner;
import com.alnoVo.Screens;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.PluginDetailActivity;
import com.alnoVo.View.PluginDetailActivityTest;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.stub.plugin.TankRadarPlugin;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Plugins in the overlay menu (issue 18, job 2): a plugin's detail and its install through the overlay; an installed plugin runs. */
@RunWith(RobolectricTestRunner.class)
public class PluginOverlayTest {

    /**
     * The folder is created before each test and deleted after it, so an installed plugin never
     * carries over to the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    /**
     * Holds the process-wide plugin folder as it was before the test, so tearDown can restore it
     * for later test classes.
     */
    private String pluginDir;

    @Before
    public void setUp() throws Exception {
        // the install centre is a process-wide singleton bound to the application of its first use
        Field instance = PluginInstallCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next use build a new instance for this test;
        // without it, a second test would reuse one bound to an earlier application.
        instance.set(null, null);
        // the plugin runner is one for the process, bound to the looper of its first use
        Field runner = PluginRunner.class.getDeclaredField("instance");
        runner.setAccessible(true);
        runner.set(null, null);
        // the device's /data/data/<package>/app_plugin/, here in a folder of the test
        pluginDir = Params.pluginDir;
        // The trailing slash matters because paths are built by plain concatenation, so plugin 1's
        // manifest becomes <root>/app_plugin/1/manifest.json.
        Params.pluginDir = folder.getRoot().getAbsolutePath() + "/app_plugin/";
        server = StubServer.startForApp();
        OverlayRun.login(server);
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
        Params.pluginDir = pluginDir;
    }

    @Test
    public void aPluginOfTheRecommendedTabOpensItsDetailAndInstallsInTheOverlay() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        // the game's plugin comes after its scripts (seed/plugins.properties, plugin 1 of game 1)
        ListView recommended = ScriptOverlayTest.tab(1);
        int index = 0;
        // The row index is found by name rather than fixed. The same index is used again after the
        // list is fetched a second time, which relies on the rows keeping their order.
        while (!"Tank War radar".equals(ScriptOverlayTest.name(ScriptOverlayTest.row(recommended, index)))) {
            index++;
        }

        // the row opens the plugin's detail (1611)
        recommended.performItemClick(ScriptOverlayTest.row(recommended, index), recommended.getHeaderViewsCount() + index, 0);
        assertEquals(1611, OverlayRun.top());
        Screens.await("the plugin's newest version", () -> DanMuKuService.sPluginNewestMap.containsKey(1));
        // Backing out returns to the menu so tab(1) can run again, since page() asserts that the
        // menu is on top.
        DanMuKuViewManager.backToLastView();

        // not installed: the row's install button installs the newest version in the overlay (1612)
        recommended = ScriptOverlayTest.tab(1);
        assertTrue(ScriptOverlayTest.row(recommended, index).findViewById(R.id.btn_install).performClick());
        // one task at a time: the end of the install may already be queued behind the view's showing
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop stops as soon as tag 1612 is on top, or when the looper has nothing left to
        // run. A full idle() would keep going and could remove 1612 before the assertion reads it.
        while (OverlayRun.top() != 1612 && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertEquals(1612, OverlayRun.top());
        final File manifest = new File(Params.pluginDir + "1/manifest.json");
        // The wait needs both the manifest file and tag 1401 on top; the assertions after it check
        // each condition again.
        Screens.await("the plugin installed", () -> manifest.isFile() && OverlayRun.top() == 1401);
        assertTrue(manifest.isFile());
        // installed: the install view goes and the game must be restarted to load the plugin
        assertEquals(1401, OverlayRun.top());
        assertTrue(hasExactText(DanMuKuViewManager.findViewByTag(1401).getFloatViewBase(),
                RuntimeEnvironment.getApplication().getString(R.string.dialog_need_to_reboot_game_for_run_plugin)));
    }

    @Test
    public void anInstalledPluginRunsFromMyScriptsAndShowsItsView() throws Exception {
        // player1 installed Tank War radar in the app earlier
        install();
        // The plugin is installed before the game launches, so it is already present when the
        // service starts; the last test covers the opposite order.
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        Screens.await("the plugin's newest version", () -> DanMuKuService.sPluginNewestMap.containsKey(1));
        ListView mine = ScriptOverlayTest.tab(0);
        assertEquals("Tank War radar", ScriptOverlayTest.name(ScriptOverlayTest.row(mine, 0)));

        // the loader loads the package's plugin, which shows its view in the overlay (1606)
        assertTrue(ScriptOverlayTest.row(mine, 0).findViewById(R.id.btn_run).performClick());
        Screens.await("the plugin's view", () -> OverlayRun.top() == 1606);
        assertEquals(1606, OverlayRun.top());
        assertTrue(hasExactText(DanMuKuViewManager.findViewByTag(1606).getFloatViewBase(), TankRadarPlugin.TEXT));
    }

    @Test
    public void aLongPressOnTheFloatingButtonRunsTheInstalledPlugin() throws Exception {
        install();
        OverlayRun.launchGame(server);
        // Waiting for a nonzero plugin count ensures the long press has an installed plugin to run
        // when it fires.
        Screens.await("the game's plugins", () -> DanMuKuService.scriptInfo.getPluginScriptCount() > 0);
        View button = DanMuKuViewManager.findViewByTag(1000).getFloatViewBase();
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the paused looper's clock by the long-press timeout lets the view's pending
        // long-press callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        // The up event keeps the down time and uses an event time one second later, so the gesture
        // ends at the same point it started.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.await("the plugin's view", () -> OverlayRun.top() == 1606);
        assertTrue(hasExactText(DanMuKuViewManager.findViewByTag(1606).getFloatViewBase(), TankRadarPlugin.TEXT));
    }

    @Test
    public void aPluginInstalledWhileTheGameRunsRunsAfterTheRestart() throws Exception {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        DanMuKuService service = OverlayRun.launchGame(server);
        // Here the plugin is installed after the service has started, which is why the run button
        // below asks for a restart instead of running the plugin.
        install();
        OverlayRun.openMenu();
        Screens.await("the plugin's newest version", () -> DanMuKuService.sPluginNewestMap.containsKey(1));
        ListView mine = ScriptOverlayTest.tab(0);
        assertTrue(ScriptOverlayTest.row(mine, 0).findViewById(R.id.btn_run).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // the game started without it: it runs once the game restarts
        assertEquals(1401, OverlayRun.top());
        assertTrue(hasExactText(DanMuKuViewManager.findViewByTag(1401).getFloatViewBase(),
                RuntimeEnvironment.getApplication().getString(R.string.dialog_need_to_reboot_game_for_run_plugin)));

        // restart now: the app's MainActivity starts the game again, with a new overlay session
        OverlayRun.click(R.id.positive);
        // Advancing three seconds lets the delayed tasks posted by the dialog's positive button
        // run.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the service gets its starts in order: the app's (the restart dialog's monitor), then the game's
        Intent again;
        // Robolectric records started services without running them. Each recorded intent is
        // therefore taken in order, and those for DanMuKuService are delivered by hand to the
        // existing instance; intents for other services are drained and ignored.
        while ((again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DanMuKuService.class.getName().equals(again.getComponent().getClassName())) {
                service.onStartCommand(again, 0, 2);
            }
        }
        OverlayRun.openMenu();
        Screens.await("the plugin's newest version", () -> DanMuKuService.sPluginNewestMap.containsKey(1));
        assertTrue(ScriptOverlayTest.row(ScriptOverlayTest.tab(0), 0).findViewById(R.id.btn_run).performClick());
        Screens.await("the plugin's view", () -> OverlayRun.top() == 1606);
        assertEquals(1606, OverlayRun.top());
    }

    /** Tank War radar installed as the app installs it: install on its detail page, past the no-root prompt. */
    private static void install() throws Exception {
        // Reuses the detail activity test's own steps, so the plugin is installed through the
        // app's detail screen rather than by copying files.
        PluginDetailActivity detail = PluginDetailActivityTest.open();
        PluginDetailActivityTest.install(detail, detail.findViewById(R.id.btn_bottom_plugin_install));
    }

    private static boolean hasExactText(View view, String text) {
        // Returns true when Screens.find returns any view for the text under the given root.
        return Screens.find(view, text) != null;
    }
}
