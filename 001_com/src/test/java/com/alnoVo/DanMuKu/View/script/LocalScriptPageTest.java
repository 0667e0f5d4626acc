/*
 * Drives the overlay from a launched game to its menu, switches the menu's pager to its third
 * page, and checks that the page's no-data link opens a web view on top. The pager is laid out at
 * a fixed 1080 by 1920 size and the main looper is drained before any lookup, because the page's
 * views exist only once the pager has populated it. The stub server is started before each test
 * and stopped after it, with any floating window closed first.
 */
package com.alnoVo.DanMuKu.View.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's local scripts tab (issue 18): a page of the menu's pager; its forum link opens a web page in the overlay. */
@RunWith(RobolectricTestRunner.class)
public class LocalScriptPageTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void tearDown() {
        // closeFloatWindow is called only when a service instance exists, so a test that failed
        // before the game launched still stops the server.
        if (DanMuKuService.instance != null) {
            DanMuKuService.instance.closeFloatWindow();
        }
        server.stopForApp();
    }

    @Test
    public void theLocalTabOpensAndItsForumLinkLoadsInAnOverlayPage() {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        View menu = DanMuKuViewManager.findViewByTag(1001).getFloatViewBase();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
        // Passing false jumps straight to page 2 with no scroll animation, so no animation frames
        // have to run before layout.
        pager.setCurrentItem(2, false);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        View link = menu.findViewById(R.id.tv_no_data_link);
        assertNotNull("the local scripts page is not in the pager", link);
        assertTrue(link.performClick());
        // The click posts work to the main looper, so the looper is drained before the top tag and
        // the web view are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2101, OverlayRun.top());
        WebView web = (WebView) DanMuKuViewManager.findViewByTag(2101).getFloatViewBase().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://forum.example/forum-139-1.html"));
    }
}
