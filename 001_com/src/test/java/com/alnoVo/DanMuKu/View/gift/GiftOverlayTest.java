/*
 * Walks the overlay's gift screens against a stub server. The menu's gift button opens the list
 * (tag 1501). A row's button or the detail page (tag 1502) claims a code shown in a dialog (tag
 * 1503). A gift whose codes are all taken offers a draw dialog (tag 1505) that hands out codes
 * already given to others. top() reads whichever overlay view is on top, and firstGift() waits for
 * the list to load asynchronously before building its first data row. takeAs claims codes as other
 * seeded players before the UI opens, so the store already holds taken codes.
 */
package com.alnoVo.DanMuKu.View.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Screens;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.request.GameGiftRequest;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        // Looks up the view of the tag now on top; OverlayRun.top() must name a view that is
        // showing, or the lookup has nothing to return.
        return DanMuKuViewManager.findViewByTag(OverlayRun.top()).getFloatViewBase();
    }

    /** The first gift row of the list on top, once the list has loaded. */
    private static View firstGift() throws Exception {
        final ListView list = (ListView) top().findViewById(R.id.lv_gift_list);
        // Header and footer views alone already make the count non-zero, so the wait needs at
        // least one row beyond them.
        Screens.await("the gift list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Position getHeaderViewsCount() is the first data row of the adapter the ListView wraps.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theGameGiftListHandsOutACodeOnGet() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_gift);
        View row = firstGift();
        assertEquals("Tank War starter pack", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Clicking the row's own button claims a code without opening the gift's detail.
        assertTrue(row.findViewById(R.id.btn_gift).performClick());
        Screens.await("the got-code dialog", () -> OverlayRun.top() == 1503);
        assertEquals(1503, OverlayRun.top());
        assertEquals("TANK-0001", ((TextView) top().findViewById(R.id.tv_code)).getText().toString());

        // back on the list the gift offers its code to copy, not a second one
        DanMuKuViewManager.backToLastView();
        assertEquals(1501, OverlayRun.top());
        assertTrue(firstGift().findViewById(R.id.btn_gift).performClick());
        // The second click stays on the list (still 1501) because the code was already claimed; it
        // copies that code instead of claiming another.
        assertEquals(1501, OverlayRun.top());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TANK-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGiftsDetailGetsTheCodeIntoTheGotDialog() throws Exception {
        OverlayRun.launchGame(server);
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_gift);
        ListView list = (ListView) top().findViewById(R.id.lv_gift_list);
        // performItemClick opens the detail (1502) before any code is claimed, so its code field
        // still shows its unclaimed placeholder text.
        assertTrue(list.performItemClick(firstGift(), list.getHeaderViewsCount(), 0));
        assertEquals(1502, OverlayRun.top());
        assertEquals("请领取", ((TextView) top().findViewById(R.id.tv_code)).getText().toString());

        // The detail page has its own btn_gift, the same id as in the list row, and it leads to
        // the same got-code dialog.
        OverlayRun.click(R.id.btn_gift);
        Screens.await("the got-code dialog", () -> OverlayRun.top() == 1503);
        assertEquals(1503, OverlayRun.top());
        assertEquals("TANK-0001", ((TextView) top().findViewById(R.id.tv_code)).getText().toString());
        // the detail beneath now shows the code
        DanMuKuViewManager.backToLastView();
        // Back on the detail page, the code field now holds the code claimed in the dialog that
        // was above it.
        assertEquals("TANK-0001", ((TextView) top().findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void aGivenCodeIsDrawnAgainOnceThenTheDrawIsRefused() throws Exception {
        // two other players took both codes of Dragon Quest's gift 2, so player1 can only draw (taohao) one of theirs
        takeAs(10070, 2);
        // Both takes save login data for other uins, so OverlayRun.login must follow to put the
        // test user back before the UI starts.
        takeAs(10002, 2);
        OverlayRun.login(server);
        // Launches a different seeded game by package name, whose gift 2 now has no free codes
        // left.
        OverlayRun.launchGame(server, "com.example.dragonquest");
        OverlayRun.openMenu();
        OverlayRun.click(R.id.btn_gift);
        View taohao = firstGift().findViewById(R.id.btn_gift);
        // With no free codes the row's button shows the draw label instead of a claim label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.taohao), ((TextView) taohao).getText().toString());
        assertTrue(taohao.performClick());
        Screens.await("the drawn-code dialog", () -> OverlayRun.top() == 1505);
        final TextView code = (TextView) top().findViewById(R.id.tv_code);
        final String first = code.getText().toString();
        // Either of the two taken codes may be drawn first, so only the shared prefix is checked.
        assertTrue(first, first.startsWith("DQ-GOLD-"));

        // "draw again" gives the other code, and copy takes the code shown
        OverlayRun.click(R.id.button_right);
        // The wait is for any change rather than a set value, because the second code also depends
        // on which one came first.
        Screens.await("a second code", () -> !code.getText().toString().equals(first));
        String second = code.getText().toString();
        assertNotEquals(first, second);
        assertTrue(second, second.startsWith("DQ-GOLD-"));
        OverlayRun.click(R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // both codes were drawn once: a further draw would hand one out a second time, and is refused
        ShadowToast.reset();
        OverlayRun.click(R.id.button_right);
        Screens.await("the refusal toast", () -> "再淘一次失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("再淘一次失败，请重试", ShadowToast.getTextOfLatestToast());
        // The refused draw leaves both the shown code and the dialog as they were.
        assertEquals(second, code.getText().toString());
        assertEquals(1505, OverlayRun.top());
    }

    /** Another seeded player takes a code of the gift with the gift button's request. */
    private void takeAs(int uin, int giftId) throws Exception {
        // Saves login data for uin with a session key from the seeded store; the login stays
        // switched to uin afterwards, so callers log the test user in again.
        NewLoginData data = new NewLoginData();
        data.setUin((long) uin);
        data.setLoginKey(server.store().openSession(uin));
        LoginDataUtility.saveLoginData(data);
        // A one-element array lets the anonymous handler write the reply's what from the main
        // looper; -1 means no reply yet, and only 0 passes the assert below.
        final int[] what = {-1};
        GameGiftRequest.requestGiftDetail(RuntimeEnvironment.getApplication(), giftId, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        });
        Screens.await("the gift detail reply", () -> what[0] == 0);
        assertEquals(0, what[0]);
    }
}
