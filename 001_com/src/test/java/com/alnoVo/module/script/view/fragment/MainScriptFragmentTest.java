/*
 * Drives the script tab of the main activity against the stub server. One test reads the
 * recommended list and asks for a second page. The other starts with the server down, sees the
 * failure state and retries by tapping it. Rows are read both from the screen and from the
 * fragment's own list, which a helper turns into script names.
 */
package com.alnoVo.module.script.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alnoVo.Screens;
import com.alnoVo.View.MainActivity;
import com.alnoVo.module.script.view.holder.model.ScriptDetailInfo;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4 of issue 7: the script tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScriptFragmentTest {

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
    public void theScriptTabShowsTheRecommendedScriptsPageByPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.xx_main_tab_script).performClick();
        // The recycler view may not exist until the tab's fragment is attached, so the null check
        // comes first; without it the poll would throw instead of waiting.
        Screens.await("the rows", () -> main.findViewById(R.id.xx_main_script_recycler_view) != null
                && Screens.texts(main.findViewById(R.id.xx_main_script_recycler_view)).contains("Tank War auto aim"));
        List<String> texts = Screens.texts(main.findViewById(R.id.xx_main_script_recycler_view));
        assertTrue(texts.toString(), texts.contains("Developer: Ace Scripts"));
        // The fragment is found by the tag "tab_script"; if that tag changes, the lookup yields
        // null and names() throws.
        MainScriptFragment tab = (MainScriptFragment) main.getSupportFragmentManager().findFragmentByTag("tab_script");
        // seed/scripts.properties: the recommended list, the recommended ones first
        assertEquals(Arrays.asList("Tank War auto aim", "Kingdom Wars builder", "Sky Racer nitro",
                "Dragon Quest auto battle", "Zombie Farm harvester"), names(tab));

        // seed/scripts.properties holds five scripts, one page: the next page is empty and the list stays
        tab.onLoadMore(null);
        // onLoadMore answers asynchronously, and settle gives it 1500 ms. The empty second page
        // must then leave the count at 5, neither clearing nor duplicating rows.
        Screens.settle(1500);
        assertEquals(5, names(tab).size());
    }

    private static List<String> names(MainScriptFragment tab) {
        List<String> names = new ArrayList<>();
        // Every item of getScriptList is cast to ScriptDetailInfo, so any other item type in the
        // list throws ClassCastException.
        for (Object item : tab.getScriptList()) {
            names.add(((ScriptDetailInfo) item).getScript().getScriptInfo().getName());
        }
        return names;
    }

    @Test
    public void aFailedFirstPageShowsTheFailureAndATapTriesAgain() throws Exception {
        // Stopping the server before the activity is built makes the first page request fail.
        server.stop(); // the server is away when the tab opens
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.xx_main_tab_script).performClick();
        Screens.await("the failure", () -> main.findViewById(R.id.xx_main_script_state_layout) != null
                && Screens.texts(main.findViewById(R.id.xx_main_script_state_layout)).contains("Loading failed"));
        assertEquals(View.GONE, main.findViewById(R.id.xx_main_script_recycler_view).getVisibility());

        server.start();
        // The app reaches the server through http.proxyPort, so after the restart the property is
        // set to the port the restarted server reports.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The retry is triggered by tapping the message view inside the state layout, not the
        // layout itself.
        main.findViewById(R.id.xx_main_script_state_layout).findViewById(R.id.xx_widget_state_message).performClick();
        Screens.await("the list", () -> main.findViewById(R.id.xx_main_script_recycler_view).getVisibility() == View.VISIBLE
                && Screens.texts(main.findViewById(R.id.xx_main_script_recycler_view)).contains("Tank War auto aim"));
    }
}
