/*
 * Checks the script detail screen and the tag list it leads to, using the StubServer's seed data.
 * openScript opens a script as a script list row would, through ActivityNavigator with an item of
 * type 1, and returns the activity once its product has loaded. The tests then read the activity's
 * package-visible fields and views, and follow the tag click into PluginScriptListByTabActivity
 * and a row click back to a detail intent. Every asynchronous step is awaited with waitFor, which
 * is package-visible so other tests in this package can share it.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Screens;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptItem;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Script detail (issue 11, job 1) and the scripts of its tag (job 3), opened as a script list row opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScriptDetailActivityTest {

    /**
     * Started before each test and stopped after it, so every test reads unchanged seed data.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    @Test
    public void theDetailShowsTheScriptAndItsGamesDownloadBar() throws Exception {
        ScriptDetailActivity detail = openScript(1);
        // the game of the script, asked for by package, fills the download bar
        waitFor(() -> detail.gameInfo != null);
        // With the game known, the download bar shows and the loading layout is hidden.
        assertEquals(View.VISIBLE, detail.bottomLayout.getVisibility());
        assertEquals(View.GONE, detail.loadPkgLayout.getVisibility());

        assertEquals("Tank War auto aim", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Auto", ((TextView) detail.findViewById(R.id.tv_tag)).getText().toString());
        // Screens.hasText searches the content layout's views for the author text from the seed
        // data.
        assertTrue(Screens.hasText(detail.findViewById(R.id.layout_content), "Ace Scripts"));
        assertEquals("com.example.tankwar", detail.gameInfo.getPackageName());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void theTagOpensTheScriptsOfThatTag() throws Exception {
        ScriptDetailActivity detail = openScript(1);
        detail.findViewById(R.id.tv_tag).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Builds the tag list from the intent that the tag click started.
        PluginScriptListByTabActivity list = Robolectric.buildActivity(PluginScriptListByTabActivity.class, next).setup().get();
        // Waits for the adapter to fill rather than for an exact count, so the count assertion
        // below still catches extra rows.
        waitFor(() -> list.pluginAdapter.getCount() > 0);

        // seed/scripts.properties: scripts 1 and 3 carry the tag "Auto", the newest first
        assertEquals(2, list.pluginAdapter.getCount());
        assertEquals("Tank War auto aim", list.pluginAdapter.getItem(0).getScriptInfo().getName());
        assertEquals("Dragon Quest auto battle", list.pluginAdapter.getItem(1).getScriptInfo().getName());

        // a row opens its script's detail
        ListView rows = (ListView) list.findViewById(R.id.widget_list_view);
        // Header views come first in the ListView, so the first data row sits at the header count.
        int first = rows.getHeaderViewsCount();
        // A real row view is inflated from the adapter and passed with the position, so the click
        // listener gets what a tap would give it; the id argument is 0.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ScriptDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0 is script 1, so its detail opens with KEY_ID 1.
        assertEquals(1, opened.getIntExtra("KEY_ID", 0));
    }

    /** Script id's detail, opened as a script list row opens it, once its script has loaded. */
    public static ScriptDetailActivity openScript(int id) throws Exception {
        // Only the id is set; the detail is left to load the rest.
        ActivityNavigator.openScriptOrPluginDetail(ScriptItem.newBuilder().setType(1)
                .setScriptInfo(ScriptInfo.newBuilder().setId(id)).build());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ScriptDetailActivity detail = Robolectric.buildActivity(ScriptDetailActivity.class, intent).setup().get();
        // Waits for both the product and the inflated title before tests read the screen.
        waitFor(() -> detail.product != null && detail.findViewById(R.id.tv_title) != null);
        return detail;
    }

    /**
     * Polls for up to 20 s, draining the main looper and sleeping 10 ms each round, then asserts
     * the condition once more.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
