/*
 * Exercises the plugin detail screen end to end against a local StubServer. Each test signs in
 * user 10001, opens the detail for plugin 1 at version 1.2 through ActivityNavigator, and clicks
 * through install, history, uninstall and update. Installs land in a temporary plugin folder for
 * each test, so checks read files under Params.pluginDir and ask GameInstallChecker whether id 1
 * is recorded. Work finishes off the main thread, so every check goes through waitFor, which
 * drains the main looper in a loop. The static open and install helpers are public so other tests
 * can reach an installed plugin the same way.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Screens;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptItem;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Plugin detail and install (issue 11, job 2), opened as a plugin row of a script list opens it. */
@RunWith(RobolectricTestRunner.class)
public class PluginDetailActivityTest {

    /**
     * Gives a fresh empty directory for each test, removed afterwards; setUp points the plugin
     * folder into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; its store() holds the seed records that the tests
     * read and change.
     */
    private StubServer server;
    /**
     * Holds the global plugin folder as it was before the test; stopServer puts it back so later
     * tests see the original value.
     */
    private String pluginDir;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Backs every request the screens make in this test, and its store supplies the seed data
        // and the session keys.
        server = StubServer.startForApp();
        // the install centre is a process-wide singleton bound to the application of its first use;
        // each Robolectric test has its own application, so this test starts with a fresh one
        Field instance = PluginInstallCenter.class.getDeclaredField("instance");
        // The field is private, so access must be opened before it can be cleared.
        instance.setAccessible(true);
        instance.set(null, null);
        // the device's /data/data/<package>/app_plugin/, here in a folder of the test
        pluginDir = Params.pluginDir;
        // The trailing slash matters, because paths are built by plain concatenation, as in
        // pluginDir + "1/manifest.json".
        Params.pluginDir = folder.getRoot().getAbsolutePath() + "/app_plugin/";
        NewLoginData data = new NewLoginData();
        data.setUin(10001L);
        // The key comes from a session the stub store opens for user 10001, so the app's requests
        // carry a session the store knows.
        data.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setLoginData(data);
    }

    @After
    public void stopServer() {
        // Undoes setUp: the server goes down, the plugin folder is restored, and the login is
        // cleared so the next test starts signed out.
        server.stopForApp();
        Params.pluginDir = pluginDir;
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void thePluginIsShownAndInstalledIntoThePluginFolder() throws Exception {
        final PluginDetailActivity detail = open();
        // The title comes from the seed record for plugin 1.
        assertEquals("Tank War radar", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // Starts the install; the prompt appears as a dialog once the posted work runs.
        detail.findViewById(R.id.btn_bottom_plugin_install).performClick();
        // without root the app asks first; the user goes on
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Screens.find locates the view showing the keep_on text inside the dialog's window, and
        // clicking it lets the install go on.
        Screens.find(ask.getWindow().getDecorView(), detail.getString(R.string.keep_on)).performClick();
        final View installed = detail.findViewById(R.id.btn_bottom_plugin_installed);
        // The install runs in the background, and the installed button turning visible is the
        // signal that it finished.
        waitFor(() -> installed.getVisibility() == View.VISIBLE);

        // Plugin 1 unpacks into a folder named by its id, and its manifest.json shows that the
        // package was extracted.
        assertTrue(new File(Params.pluginDir + "1/manifest.json").isFile());
        // Install and installed are exclusive: once the plugin is installed, the install button is
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_bottom_plugin_install).getVisibility());
    }

    @Test
    public void aPackageThatIsNotAZipIsNotInstalled() throws Exception {
        // Points seed record 1's package file at a script file, which is not a zip, so extraction
        // has to fail.
        server.store().records("plugin").get(1).set("file", "../scripts/script1.xsp");
        final PluginDetailActivity detail = open();
        detail.findViewById(R.id.btn_bottom_plugin_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.keep_on)).performClick();
        // The failure is shown inside the latest dialog; the null check covers a latest dialog
        // that has no such view.
        waitFor(() -> {
            View failed = ShadowDialog.getLatestDialog().findViewById(R.id.tv_install_failed);
            return failed != null && failed.getVisibility() == View.VISIBLE;
        });

        // After the failure, the install button is still offered.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_bottom_plugin_install).getVisibility());
        // Nothing is recorded as installed for id 1.
        assertFalse(new GameInstallChecker(detail).exists(1));
    }

    @Test
    public void theHistoryListsThePluginsOlderVersions() throws Exception {
        PluginDetailActivity detail = open();
        detail.findViewById(R.id.btn_plugin_history).performClick();
        // The history click starts HistoryPluginActivity; its intent is taken from the detail's
        // shadow and used to build that screen.
        Intent next = shadowOf(detail).getNextStartedActivity();
        final HistoryPluginActivity history = Robolectric.buildActivity(HistoryPluginActivity.class, next).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.widget_list_view);
        // Three entries are expected, the current version plus two older ones, and they load
        // asynchronously.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // seed/plugins.properties: 1.2, then its history 1.1 and 1.0
        assertEquals("1.2", ((PluginInfo) list.getAdapter().getItem(0)).getVersion());
        // The list runs newest first, so index 2 holds the oldest version.
        assertEquals("1.0", ((PluginInfo) list.getAdapter().getItem(2)).getVersion());
    }

    @Test
    public void uninstallInMyScriptsRemovesThePluginAndRefreshesTheDetail() throws Exception {
        PluginDetailActivity detail = open();
        // Installs the plugin first so that My scripts has a row to uninstall.
        install(detail, detail.findViewById(R.id.btn_bottom_plugin_install));

        // My scripts, installed tab: the plugin's row and its uninstall button
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens started before
        }
        // The loop above emptied the started-activity queue, so the next intent read is the one
        // this call starts.
        ActivityNavigator.openMyScript();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyScriptActivity mine = Robolectric.buildActivity(MyScriptActivity.class, intent).setup().get();
        // Reads installedFragment directly; its list holds the installed items.
        final ListView list = (ListView) mine.installedFragment.getView().findViewById(R.id.widget_list_view);
        waitFor(() -> Screens.find(list, "Tank War radar") != null);
        // The found view is the title text, so the loop walks up its parents until it reaches the
        // row view that holds the uninstall button.
        View row = (View) Screens.find(list, "Tank War radar").getParent();
        while (row.findViewById(R.id.btn_uninstall) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_uninstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the confirm button of the dialog, found by its text.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u5b9a\u5378\u8f7d").performClick();

        final File folder = new File(Params.pluginDir + "1");
        // Both the folder removal and the list refresh must have happened; checking only one of
        // them could pass too early.
        waitFor(() -> !folder.exists() && Screens.find(list, "Tank War radar") == null);
        assertFalse(new GameInstallChecker(detail).exists(1));
        // the broadcast refreshes the open detail: install is offered again
        final View installButton = detail.findViewById(R.id.btn_bottom_plugin_install);
        // Uses the detail opened at the start of the test, which stayed alive while My scripts was
        // built.
        waitFor(() -> installButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theTagListOffersUninstallForTheInstalledPlugin() throws Exception {
        PluginDetailActivity detail = open();
        install(detail, detail.findViewById(R.id.btn_bottom_plugin_install));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens started before
        }
        // the plugin's tag (seed/plugins.properties: "Radar") opens the list of that tag
        detail.findViewById(R.id.tv_tag).performClick();
        // The tag click starts the tag list from the detail, so the intent is taken from the
        // detail's shadow.
        PluginScriptListByTabActivity tagList = Robolectric.buildActivity(PluginScriptListByTabActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) tagList.findViewById(R.id.widget_list_view);
        waitFor(() -> Screens.find(list, "Tank War radar") != null);
        View row = (View) Screens.find(list, "Tank War radar").getParent();
        // Walks up from the title to the row that holds item_action, as the uninstall test does.
        while (row.findViewById(R.id.item_action) == null) {
            row = (View) row.getParent();
        }
        TextView action = (TextView) row.findViewById(R.id.item_action);
        // For an installed plugin, the row's action reads uninstall rather than install.
        assertEquals(detail.getString(R.string.w9f_uninstall), action.getText().toString());

        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u5b9a\u5378\u8f7d").performClick();
        final File folder = new File(Params.pluginDir + "1");
        // Waits only on the folder; this list is not checked for a refresh.
        waitFor(() -> !folder.exists());
        assertFalse(new GameInstallChecker(detail).exists(1));
    }

    @Test
    public void anOlderInstalledVersionIsOfferedItsUpdate() throws Exception {
        // version 1.0 installed from the plugin's history
        PluginDetailActivity detail = open();
        detail.findViewById(R.id.btn_plugin_history).performClick();
        HistoryPluginActivity history = Robolectric.buildActivity(HistoryPluginActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.widget_list_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 2 is the oldest entry, 1.0, as the history test shows; the click is passed with
        // no view.
        list.performItemClick(null, 2, 2);
        // The history screen starts a second detail for version 1.0, read from the history's
        // shadow.
        PluginDetailActivity older = Robolectric.buildActivity(PluginDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("1.0", ((TextView) older.findViewById(R.id.tv_version)).getText().toString());
        // Installs 1.0 through the second detail's own button.
        install(older, older.findViewById(R.id.btn_bottom_plugin_install));

        // back on the 1.2 page: update instead of install; updating installs 1.2
        final View update = detail.findViewById(R.id.btn_bottom_plugin_update);
        // The first detail still shows 1.2; once 1.0 is installed it replaces install with update.
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_bottom_plugin_install).getVisibility());
        // install() works with the update button too: it clicks, passes the prompt and waits for
        // installed.
        install(detail, update);
        // The installed record's source now reports 1.2, so the update replaced 1.0.
        assertEquals("1.2", new GameInstallChecker(detail).getProgressInfo(1).getSource().getVersion());
        assertEquals(View.GONE, update.getVisibility());
    }

    /** Clicks install (or update) and goes on past the no-root prompt until the plugin shows as installed. */
    public static void install(PluginDetailActivity detail, View button) throws Exception {
        button.performClick();
        // Lets the prompt dialog appear before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.keep_on)).performClick();
        final View installed = detail.findViewById(R.id.btn_bottom_plugin_installed);
        // Returns only once installed shows, or fails through waitFor after 20 s.
        waitFor(() -> installed.getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the detail as a plugin row of a script list does, with an item of type 2 carrying
     * plugin id 1 at version 1.2 sent through ActivityNavigator. The started intent is read from
     * the application and built into the activity, which is returned once its install button has
     * been inflated.
     */
    public static PluginDetailActivity open() throws Exception {
        // Type 2 takes the plugin path of openScriptOrPluginDetail; ScriptDetailActivityTest
        // passes type 1 for a script.
        ActivityNavigator.openScriptOrPluginDetail(ScriptItem.newBuilder().setType(2)
                .setPluginInfo(PluginInfo.newBuilder().setId(1).setVersion("1.2")).build());
        // The navigator starts the screen from the application, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final PluginDetailActivity detail = Robolectric.buildActivity(PluginDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.btn_bottom_plugin_install) != null);
        return detail;
    }

    /**
     * Polls the condition for up to 20 s. Each round drains the main looper so posted results
     * land, then sleeps 10 ms so background threads can work. The final assert evaluates the
     * condition again, so a condition met in the last round still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock milliseconds: now plus 20000.
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with this message when the deadline passed before the condition held.
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
