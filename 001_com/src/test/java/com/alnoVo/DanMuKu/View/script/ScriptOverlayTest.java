package com.alnoVo.DanMuKu.View.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.Screens;
import com.alnoVo.Service.ScriptService;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.request.GameScriptRequest;
import com.alnoVo.stub.server.StubServer;
import com.fenbevik.engine.ScriptEngineRunner;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.fenbevik.main.ScriptRunner;
import com.fenbevik.main.ScriptRuns;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.service.ServiceFlags;
import com.xxnews.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Scripts in the overlay menu (issue 18, job 2): the script tabs, a script's detail, running and stopping it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptOverlayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        ServiceFlags.isJumpOut = false;
        OverlayRun.login(server);
    }

    @After
    public void tearDown() throws Exception {
        // the engine is one for the process: a playing script is stopped so the next run starts afresh
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(RuntimeEnvironment.getApplication());
        engine.doStop();
        Screens.await("the script run ended", () -> !engine.isRunning());
        ScriptRunner.getInstance(RuntimeEnvironment.getApplication()).reset();
        OverlayRun.finish(server);
    }

    /** The page of the menu's script tab at position, laid out. */
    static View page(int position) {
        assertEquals(1001, OverlayRun.top());
        View menu = ((FloatWindow) DanMuKuViewManager.viewStack.peek()).getFloatViewBase();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // the pager lays its pages side by side, in the order of the tabs
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages.get(position);
    }

    /** The list of the menu's script tab at position, once it shows more than its header and footer. */
    static ListView tab(int position) throws Exception {
        final ListView list = (ListView) page(position).findViewById(R.id.widget_list_view);
        Screens.await("the script list", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    /** The row at index (headers not counted) as the list shows it. */
    static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_script_name)).getText().toString();
    }

    /** The detail (1608) of the first script of the Recommended tab, once it has loaded. */
    static View firstRecommendedDetail() throws Exception {
        ListView recommended = tab(1);
        assertEquals("Tank War auto aim", name(row(recommended, 0)));
        recommended.performItemClick(row(recommended, 0), recommended.getHeaderViewsCount(), 0);
        assertEquals(1608, OverlayRun.top());
        final View detail = DanMuKuViewManager.findViewByTag(1608).getFloatViewBase();
        Screens.await("the script detail's run button", () -> detail.findViewById(R.id.xx_script_detail_run_btn) != null
                && detail.findViewById(R.id.xx_script_detail_run_btn).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps run on a script's detail and starts the script service it asks for; returns once the stop panel is up. */
    static ScriptEngineRunner run(View detail) throws Exception {
        assertTrue(detail.findViewById(R.id.xx_script_detail_run_btn).performClick());
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = {null};
        Screens.await("the script service started", () -> (started[0] = app.getNextStartedService()) != null);
        assertEquals(ScriptService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(ScriptService.class, started[0]).create().startCommand(0, 1);
        Screens.await("the script panel", () -> DanMuKuViewManager.panelView != null);
        assertNotNull("no stop panel", DanMuKuViewManager.panelView);
        return ScriptEngineRunnerProxy.newInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRecommendedScriptRunsFromItsDetail() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        View detail = firstRecommendedDetail();

        // run: the loading view (1610) shows the download; then the script service has the engine play it
        assertTrue(detail.findViewById(R.id.xx_script_detail_run_btn).performClick());
        Screens.await("the script loading view", () -> DanMuKuViewManager.scriptLoadingView != null);
        assertNotNull("no loading view", DanMuKuViewManager.scriptLoadingView);
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = {null};
        Screens.await("the script service started", () -> (started[0] = app.getNextStartedService()) != null);
        assertEquals(ScriptService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(ScriptService.class, started[0]).create().startCommand(0, 1);
        final ScriptEngineRunner engine = ScriptEngineRunnerProxy.newInstance(RuntimeEnvironment.getApplication());
        Screens.await("the script run", engine::isRunning);
        assertTrue(engine.isRunning());
        Screens.await("the loading view gone", () -> DanMuKuViewManager.scriptLoadingView == null);
        assertNull(DanMuKuViewManager.scriptLoadingView);
        // the script is kept in the user's scripts
        assertTrue(new UserAddedScriptDao(RuntimeEnvironment.getApplication()).existsBySid(1));
    }

    @Test
    public void stoppingAScriptFromTheStopPanelStopsTheEngine() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        final ScriptEngineRunner engine = run(firstRecommendedDetail());
        assertTrue(engine.isRunning());

        // the panel hides behind the volume keys (the default setting): a volume key shows it, a tap stops the script
        View panel = DanMuKuViewManager.panelView;
        assertEquals(View.GONE, panel.getVisibility());
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.VISIBLE, panel.getVisibility());
        OverlayRun.tap(panel);
        Screens.await("the run and panel ended", () -> !engine.isRunning() && DanMuKuViewManager.panelView == null);
        assertFalse(engine.isRunning());
        assertNull(DanMuKuViewManager.panelView);
    }

    @Test
    public void theVolumeKeySettingOffShowsTheStopPanelAtOnce() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        // the menu's head opens the overlay settings (1012), whose script switch is the volume-key control
        OverlayRun.click(R.id.iv_head);
        assertEquals(1012, OverlayRun.top());
        View settings = DanMuKuViewManager.findViewByTag(1012).getFloatViewBase();
        assertTrue(settings.findViewById(R.id.btn_switch_script).isSelected());
        OverlayRun.click(R.id.btn_switch_script);
        assertFalse(settings.findViewById(R.id.btn_switch_script).isSelected());
        DanMuKuViewManager.backToLastView();
        assertEquals(1001, OverlayRun.top());

        run(firstRecommendedDetail());
        assertEquals(View.VISIBLE, DanMuKuViewManager.panelView.getVisibility());
    }

    @Test
    public void aClosedMenusScriptPagesNoLongerReloadOnAPluginChange() throws Exception {
        // the install centre is a process-wide singleton bound to the application of its first use
        Field instance = PluginInstallCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        tab(1);
        // counts the Recommended page's script square requests (2202)
        final int[] loads = {0};
        final StubServer.Command[] square = {null};
        square[0] = server.command(ApiUrls.appAssistDataUrl, 2202, call -> {
            loads[0]++;
            return square[0].handle(call);
        });
        View menu = DanMuKuViewManager.findViewByTag(1001).getFloatViewBase();
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1000, OverlayRun.top());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastActions.pluginRefreshAction));
        Screens.settle(1000);
        assertEquals(0, loads[0]);
    }

    /** The logged-in player1 redeems an activation code (the test's own) for script 3: a buy record of the user. */
    void redeemDragonQuestScript() throws Exception {
        server.addActivationCode("ACT-DQ-0001", 3, 30);
        final Object[] reply = {null};
        GameScriptRequest.exchangeActivationCode("ACT-DQ-0001", ScriptRuns.reply(reply));
        Screens.await("the redeemed code", () -> reply[0] != null);
    }

    @Test
    public void myScriptsListTheBoughtScriptAndOpenItsDetail() throws Exception {
        redeemDragonQuestScript();

        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        ListView mine = tab(0);
        assertEquals("Dragon Quest auto battle", name(row(mine, 0)));

        mine.performItemClick(row(mine, 0), mine.getHeaderViewsCount(), 0);
        assertEquals(1608, OverlayRun.top());
        final View detail = DanMuKuViewManager.findViewByTag(1608).getFloatViewBase();
        Screens.await("the script detail's run button", () -> detail.findViewById(R.id.xx_script_detail_run_btn) != null
                && detail.findViewById(R.id.xx_script_detail_run_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.xx_script_detail_run_btn).getVisibility());
    }

    @Test
    public void loggingInFromTheOverlayShowsTheBoughtScriptInMyScripts() throws Exception {
        // the game starts logged out: My scripts shows the login tip
        LoginDataUtility.setLoginData(null);
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        View mineTab = page(0);
        View loginTip = mineTab.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        assertEquals(View.VISIBLE, loginTip.getVisibility());

        // its button leaves the game for the login screen; after login the app starts the service again with the game
        assertTrue(mineTab.findViewById(R.id.xx_widget_list_view_base_fragment_btn_login).performClick());
        assertTrue(ServiceFlags.isJumpOut);
        OverlayRun.login(server);
        redeemDragonQuestScript();
        Application app = RuntimeEnvironment.getApplication();
        AppTool.launchGameAndMonitor(OverlayRun.GAME, app);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DanMuKuService.class.getName(), service.getComponent().getClassName());
        DanMuKuService.instance.onStartCommand(service, 0, 2);

        // the same menu, no longer behind the tip, lists the bought script
        ListView mine = tab(0);
        assertEquals(View.GONE, loginTip.getVisibility());
        assertEquals("Dragon Quest auto battle", name(row(mine, 0)));
    }
}
