/*
 * Checks the "My gifts" screen, whose two fragments list the got gifts and the out-of-date gifts
 * from the server. Tests log in by writing a session opened on the server into LoginDataUtility.
 * They change server state through GameGiftRequest calls whose Handler records msg.what. They then
 * open the screen through ActivityNavigator and poll the fragments' view trees for shown text.
 * This class has its own waitFor, which runs due main-looper work each round and tests the
 * condition once more after the deadline.
 */
package com.alnoVo.View.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.localvideo.MyGotGiftFragment;
import com.alnoVo.View.localvideo.MyOutOfDateGiftFragment;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.GameGiftRequest;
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

/** "My gifts" (issue 10, job 3): the got and out-of-date lists, behind the login overlay. */
@RunWith(RobolectricTestRunner.class)
public class MyGameGiftActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void myGiftsListTheGotAndTheOutOfDateGifts() throws Exception {
        login(10001);
        // the gift button's request: player1 gets a code of gift 1
        final int[] what = {-1};
        GameGiftRequest.requestGiftDetail(RuntimeEnvironment.getApplication(), 1, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        });
        // The handler runs on the main looper, so waitFor's idling is what delivers its message; 0
        // is the answer the test waits for.
        waitFor(() -> what[0] == 0);

        MyGameGiftActivity activity = open();
        // The fragment views are fetched once; polling then reads them as their lists fill in.
        final View got = fragment(activity, MyGotGiftFragment.class).getView();
        final View outOfDate = fragment(activity, MyOutOfDateGiftFragment.class).getView();
        // Both titles come from the server's seed data, and each must be shown in its own list.
        waitFor(() -> hasText(got, "Tank War starter pack") && hasText(outOfDate, "Zombie Farm harvest week"));
        // The clear-all control is shown while the out-of-date list has entries.
        assertTrue(outOfDate.findViewById(R.id.view_mygame_gif_overdue_clearall).isShown());
    }

    @Test
    public void withoutLoginTheListsShowTheLoginOverlay() throws Exception {
        // No login is written here, so the got list is expected to show its login overlay.
        MyGameGiftActivity activity = open();
        final View got = fragment(activity, MyGotGiftFragment.class).getView();
        final View overlay = got.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        // The overlay's login button starts LoginActivity from the application, so the intent is
        // read from the application's shadow.
        got.findViewById(R.id.xx_widget_list_view_base_fragment_btn_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearAllEmptiesTheOutOfDateListOnTheServer() throws Exception {
        login(10001);
        final int[] what = {-1, -1};
        GameGiftRequest.requestGiftSwitch(RuntimeEnvironment.getApplication(), true, 0, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        });
        // The screen is opened only after the server has answered, so the lists load the changed
        // state.
        waitFor(() -> what[0] == 0);

        MyGameGiftActivity activity = open();
        final View outOfDate = fragment(activity, MyOutOfDateGiftFragment.class).getView();
        final View clearAll = outOfDate.findViewById(R.id.view_mygame_gif_overdue_clearall);
        final View empty = outOfDate.findViewById(R.id.widget_universal_view_state);
        // The out-of-date list's state view shows the empty-list string once nothing is left.
        waitFor(() -> hasText(empty, activity.getString(R.string.view_mygame_gif_overdue_empty)));
        // The seeded out-of-date gift is gone and the clear-all control is hidden.
        assertTrue(!hasText(outOfDate, "Zombie Farm harvest week") && !clearAll.isShown());
    }

    /**
     * Opens the screen the way the app does and builds it from the started intent.
     */
    private MyGameGiftActivity open() {
        ActivityNavigator.openMyGameGift();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyGameGiftActivity.class, intent).setup().get();
    }

    /**
     * Linear search over the attached fragments that skips null entries and matches the exact
     * class only. It fails with an AssertionError naming the class when no such fragment is found.
     */
    private static Fragment fragment(MyGameGiftActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getClass() == type) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Builds NewLoginData from the uin and a key the server opened for it, then installs both at
     * once through setLoginData.
     */
    private void login(int uin) {
        NewLoginData data = new NewLoginData();
        data.setUin((long) uin);
        data.setLoginKey(server.store().openSession(uin));
        LoginDataUtility.setLoginData(data);
    }

    /**
     * Only shown TextViews count, so text in a hidden view does not match. Matching is by
     * substring, and the walk returns at the first hit.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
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

    /**
     * Unlike LoginActivityTest.waitFor, this runs only the work already due and does not move the
     * clock. The final assert evaluates the condition once more, so a success that comes at the
     * deadline still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
