/*
 * Robolectric tests of the gift detail screen against a stub server, on the seeded gifts "Tank War
 * starter pack", "Kingdom Wars VIP" and "Dragon Quest gold bag". Each test sets or clears the
 * login, then opens the gift centre through the app's own navigator. It clicks the hot-list row
 * that shows the gift's name and builds the detail activity from the intent that click started. It
 * then presses the action button and runs the main looper until the code view appears or the
 * request ends. Login is held statically in LoginDataUtility and outlives a test, so teardown
 * clears it after stopping the server.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Screens;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.view.widget.SectionListModuleView;
import com.alnoVo.module.gift.view.activity.GameGiftCenterActivity;
import com.alnoVo.stub.server.StubServer;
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
import org.robolectric.shadows.ShadowToast;

/** Gift detail and its action button (issue 10, job 2), opened from the gift centre's hot list. */
@RunWith(RobolectricTestRunner.class)
public class GameGiftDetailActivityTest {

    /**
     * Started before and stopped after every test; its store also hands out the session keys that
     * login puts into the login data.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // AppContext gets the application before StubServer.startForApp runs and before any
        // activity is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
        // Without this reset the next test would start logged in as the last user, and
        // aGetWithoutLoginOpensTheLogin would not reach the login screen.
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void aLoggedInUserGetsTheNextCodeOfTheGift() throws Exception {
        login(10001);
        GameGiftDetailActivity detail = openFromCentre("Tank War starter pack");
        Button action = (Button) detail.findViewById(R.id.game_gift_detail_action);
        assertEquals(detail.getString(R.string.gift_detail_get), action.getText().toString());

        action.performClick();
        final TextView code = (TextView) detail.findViewById(R.id.game_gift_detail_code);
        // The reply arrives asynchronously, and the code view becoming visible is the only signal
        // the test waits on.
        waitFor(() -> code.isShown());

        // The shown text is the assertion message, so a failure prints the code that was actually
        // received.
        assertTrue(code.getText().toString(), code.getText().toString().contains("TANK-0001"));
        // Once the code is shown, the same button changes from the get label to the copy label.
        assertEquals(detail.getString(R.string.my_gift_copy), action.getText().toString());
    }

    @Test
    public void theLastCodeGoesToOneUserOnly() throws Exception {
        login(10001);
        GameGiftDetailActivity first = openFromCentre("Kingdom Wars VIP");
        first.findViewById(R.id.game_gift_detail_action).performClick();
        final TextView code = (TextView) first.findViewById(R.id.game_gift_detail_code);
        waitFor(() -> code.isShown());
        assertTrue(code.getText().toString().contains("KW-VIP-1"));

        // The second user replaces the login data while the server store stays the same, so the
        // first user's claim of the last code still holds.
        login(10070);
        GameGiftDetailActivity second = openFromCentre("Kingdom Wars VIP");
        Button action = (Button) second.findViewById(R.id.game_gift_detail_action);
        // listed as taken: the button is off; a request anyway is refused
        assertFalse(action.isEnabled());
        // The handler is called directly to send a request even though the listed state has
        // disabled the button.
        second.onActionButtonClick();
        // The activity's own requesting flag going false marks the end of the refused request; the
        // code view must then stay hidden.
        waitFor(() -> !second.requesting);
        assertEquals(second.getString(R.string.gift_detail_out_of_count), ShadowToast.getTextOfLatestToast());
        assertFalse(second.findViewById(R.id.game_gift_detail_code).isShown());
    }

    @Test
    public void onceAllCodesAreGoneTaohaoDrawsAGivenCodeWithoutLogin() throws Exception {
        // Codes received by the two users, in login order, are kept for the checks that follow.
        String[] got = new String[2];
        int[] users = {10001, 10070};
        for (int i = 0; i < users.length; i++) {
            login(users[i]);
            GameGiftDetailActivity detail = openFromCentre("Dragon Quest gold bag");
            detail.findViewById(R.id.game_gift_detail_action).performClick();
            final TextView code = (TextView) detail.findViewById(R.id.game_gift_detail_code);
            waitFor(() -> code.isShown());
            got[i] = code.getText().toString();
        }
        // The two users must have received different codes.
        assertFalse(got[0].equals(got[1]));

        // With no login, the detail offers the draw action instead of the get action.
        LoginDataUtility.setLoginData(null);
        GameGiftDetailActivity third = openFromCentre("Dragon Quest gold bag");
        Button action = (Button) third.findViewById(R.id.game_gift_detail_action);
        assertEquals(third.getString(R.string.gift_detail_taohao), action.getText().toString());
        action.performClick();
        final TextView code = (TextView) third.findViewById(R.id.game_gift_detail_code);
        waitFor(() -> code.isShown());
        // A draw only hands out a code that was already given, so the result must equal one of the
        // two codes collected above.
        assertTrue(code.getText().toString(), code.getText().toString().equals(got[0]) || code.getText().toString().equals(got[1]));
    }

    @Test
    public void aGetWithoutLoginOpensTheLogin() throws Exception {
        GameGiftDetailActivity detail = openFromCentre("Tank War starter pack");
        detail.findViewById(R.id.game_gift_detail_action).performClick();

        // The login screen is started through the application, so the started intent is read from
        // the application's shadow and compared by class name.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.alnoVo.View.UserModule.LoginActivity", next.getComponent().getClassName());
    }

    /**
     * Builds login data holding the uin and a session key that the stub store opens for that uin,
     * so the server accepts requests as that user.
     */
    private void login(int uin) {
        NewLoginData data = new NewLoginData();
        data.setUin((long) uin);
        data.setLoginKey(server.store().openSession(uin));
        LoginDataUtility.setLoginData(data);
    }

    /** Opens the gift centre as the program does and clicks the hot-list row of the gift. */
    private GameGiftDetailActivity openFromCentre(String giftName) throws Exception {
        // The navigator starts the centre from the application context, and the intent it started
        // is taken back from the application's shadow.
        ActivityNavigator.openGameGiftCenter();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity centre = Robolectric.buildActivity(GameGiftCenterActivity.class, intent).setup().get();
        final RecyclerView hot = ((SectionListModuleView) centre.findViewById(
                R.id.xx_activity_game_gift_center_section_hot_gift)).getRecyclerView();
        // The hot list fills after a server reply, so the search waits until the list has at least
        // one child.
        waitFor(() -> hot.getChildCount() > 0);
        View row = null;
        // Only rows currently laid out as children of the RecyclerView are searched, so the gift
        // has to be among them; the loop stops at the first match.
        for (int i = 0; i < hot.getChildCount() && row == null; i++) {
            if (hasExactText(hot.getChildAt(i), giftName)) {
                row = hot.getChildAt(i);
            }
        }
        assertNotNull(giftName + " not in the hot list", row);
        row.performClick();
        // Clicking the row starts the detail activity, and that intent is used to build it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(GameGiftDetailActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms from now.
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            // Each round runs the tasks posted to the main looper, then sleeps 10 ms so background
            // work such as server replies can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails with this message and never returns
        // quietly.
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }

    private static boolean hasExactText(View view, String text) {
        // True when Screens.find locates the text anywhere in the view's tree.
        return Screens.find(view, text) != null;
    }
}
