/*
 * Follows a link from the overlay menu's plugin list to an overlay web page and on to its share
 * view. The menu's pager has no page views until a layout pass, so the test measures and lays the
 * menu out by hand, idles the looper, and waits for the plugin list to fill from the server before
 * it clicks the first real row. Each step checks the tag on top of DanMuKuViewManager's stack,
 * ending back on the web page after cancelling the share.
 */
package com.alnoVo.DanMuKu.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.Screens;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links in the overlay (issue 18, web pages): a script's guide opens as an overlay web page (2101)
 * and shares from there (1402). */
@RunWith(RobolectricTestRunner.class)
public class OverlayLinkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        OverlayRun.login(server);
    }

    @After
    public void tearDown() {
        OverlayRun.finish(server);
    }

    @Test
    public void aScriptsGuideOpensAsAnOverlayPage() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        // the recommended tab's first script, Tank War auto aim, and its detail (1608)
        View menu = DanMuKuViewManager.findViewByTag(1001).getFloatViewBase();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
        // Page 1 is the recommended tab; false skips the smooth scroll so the switch takes effect
        // at once.
        pager.setCurrentItem(1, false);
        // Without a layout pass the pager has no child pages to read, so the menu is measured and
        // laid out here at a fixed 1080 by 1920.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of the pager is read as the second page's view, which holds the plugin list.
        final ListView list = (ListView) pager.getChildAt(1).findViewById(R.id.widget_list_view);
        // Header and footer rows count too, so the list is ready only once the adapter holds more
        // rows than those.
        Screens.await("the plugin list", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits right after the headers; with one header, the first script is at
        // position 1.
        int first = list.getHeaderViewsCount();
        // performItemClick needs a row view, so the adapter builds one for that position.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        assertEquals(1608, OverlayRun.top());
        final View detail = DanMuKuViewManager.findViewByTag(1608).getFloatViewBase();
        // The guide layout appears only after the detail has loaded, so the wait checks both that
        // it exists and that it is visible.
        Screens.await("the plugin detail's guide", () -> detail.findViewById(R.id.layout_guide) != null
                && detail.findViewById(R.id.layout_guide).getVisibility() == View.VISIBLE);

        assertTrue(detail.findViewById(R.id.layout_guide).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2101, OverlayRun.top());
        WebView page = (WebView) DanMuKuViewManager.findViewByTag(2101).getFloatViewBase().findViewById(R.id.web_view);
        // the guide's address, signed for the logged-in user
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the prefix is compared, because the t parameter follows and its value is not fixed.
        assertTrue(url, url.startsWith("http://cdn.assistant.example/pages/tankwar_aim_guide.html?uin=10001&t="));

        // its share button: the share page (1402) with the five platforms; cancel goes back to the guide
        OverlayRun.click(R.id.btn_action_bar_right);
        assertEquals(1402, OverlayRun.top());
        View share = DanMuKuViewManager.findViewByTag(1402).getFloatViewBase();
        // The grid adapter's count is the number of share platforms offered.
        assertEquals(5, ((GridView) share.findViewById(R.id.gv_platforms)).getAdapter().getCount());
        OverlayRun.click(R.id.btn_cancel);
        assertEquals(2101, OverlayRun.top());
    }
}
