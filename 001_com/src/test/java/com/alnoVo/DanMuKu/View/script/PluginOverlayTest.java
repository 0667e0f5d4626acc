package com.alnoVo.DanMuKu.View.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.PluginInfo;
import com.xxnews.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plugins in the overlay menu (issue 18, job 2): an installed plugin's detail and its install through the overlay. */
@RunWith(RobolectricTestRunner.class)
public class PluginOverlayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private String pluginDir;

    @Before
    public void setUp() throws Exception {
        // the install centre is a process-wide singleton bound to the application of its first use
        Field instance = PluginInstallCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the device's /data/data/<package>/app_plugin/, here in a folder of the test
        pluginDir = Params.pluginDir;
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
    public void anInstalledPluginShowsItsDetailAndRunsThroughTheOverlayInstall() throws Exception {
        // player1 installed Tank War radar (seed/plugins.properties, plugin 1 of game 1) in the app earlier
        new GameInstallChecker(RuntimeEnvironment.getApplication()).add(PluginInfo.newBuilder().setId(1)
                .setName("Tank War radar").setVersion("1.2").setPackageName(OverlayRun.GAME).build());

        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        ListView mine = ScriptOverlayTest.tab(0);
        assertEquals("Tank War radar", ScriptOverlayTest.name(ScriptOverlayTest.row(mine, 0)));

        // the row opens the plugin's detail (1611) from the store
        mine.performItemClick(ScriptOverlayTest.row(mine, 0), mine.getHeaderViewsCount(), 0);
        assertEquals(1611, OverlayRun.top());
        final View detail = DanMuKuViewManager.findViewByTag(1611).getFloatViewBase();
        OverlayRun.waitFor(() -> detail.findViewById(R.id.xx_script_detail_run_btn) != null
                && detail.findViewById(R.id.xx_script_detail_run_btn).getVisibility() == View.VISIBLE);
        OverlayRun.waitFor(() -> DanMuKuService.sPluginNewestMap.containsKey(1));

        // back on My scripts the row's run button runs it: the game has no assist data, so the runner
        // (re)installs the newest version in the overlay (1612)
        DanMuKuViewManager.backToLastView();
        mine = ScriptOverlayTest.tab(0);
        assertTrue(ScriptOverlayTest.row(mine, 0).findViewById(R.id.btn_run).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1612, OverlayRun.top());
        final File manifest = new File(Params.pluginDir + "1/manifest.json");
        OverlayRun.waitFor(() -> manifest.isFile() && OverlayRun.top() == 1401);
        assertTrue(manifest.isFile());
        // installed: the install view goes and the game must be restarted to load the plugin
        assertEquals(1401, OverlayRun.top());
        assertTrue(hasText(DanMuKuViewManager.findViewByTag(1401).getFloatViewBase(),
                RuntimeEnvironment.getApplication().getString(R.string.dialog_need_to_reboot_game_for_run_plugin)));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
