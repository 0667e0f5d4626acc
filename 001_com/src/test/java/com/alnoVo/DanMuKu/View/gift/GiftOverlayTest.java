package com.alnoVo.DanMuKu.View.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gift codes in the overlay (issue 18): the menu's gift button lists the game's gifts, a code is handed out. */
@RunWith(RobolectricTestRunner.class)
public class GiftOverlayTest {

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

    private static View top() {
        return DanMuKuViewManager.findViewByTag(OverlayRun.top()).getFloatViewBase();
    }

    /** The first gift row of the list on top, once the list has loaded. */
    private static View firstGift() throws Exception {
        final ListView list = (ListView) top().findViewById(R.id.lv_gift_list);
        OverlayRun.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theGameGiftListHandsOutACodeOnGet() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_gift);
        View row = firstGift();
        assertEquals("Tank War starter pack", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        assertTrue(row.findViewById(R.id.btn_gift).performClick());
        OverlayRun.waitFor(() -> OverlayRun.top() == 1503);
        assertEquals(1503, OverlayRun.top());
        assertEquals("TANK-0001", ((TextView) top().findViewById(R.id.tv_code)).getText().toString());

        // back on the list the gift offers its code to copy, not a second one
        DanMuKuViewManager.backToLastView();
        assertEquals(1501, OverlayRun.top());
        assertTrue(firstGift().findViewById(R.id.btn_gift).performClick());
        assertEquals(1501, OverlayRun.top());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TANK-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
