/*
 * Exercises the login flows against a StubServer started anew for every test. The before hook
 * initializes AppContext, starts the server and logs out, and the after hook stops the server and
 * clears the login data, so no session passes from one test to the next. Each test opens the login
 * screen through ActivityNavigator, types credentials and clicks. It then polls with waitFor,
 * which moves the main looper's clock while the server's answers arrive. The static helpers text
 * and waitFor are shared with the other test classes of this package.
 */
package com.alnoVo.View.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DialogView.LoginStatusLoseAlertActivity;
import com.alnoVo.DialogView.UserLackInfoAlertActivity;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.UserRequest;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login from the screen the program opens (ActivityNavigator.openLogin), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Created in startServer and stopped in stopServer, one per test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // AppContext is set to the test application before the server or any app utility runs.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        // Each test begins with no session, so the login result seen later comes only from the
        // typed credentials.
        LoginDataUtility.logout(null, false);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        // LoginDataUtility's state outlives the activities, so it is cleared here after the server
        // stops.
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theSeededUserLogsInAndTheScreenCloses() throws Exception {
        final LoginActivity login = openLogin();
        type(login, "player1", "secret123");

        // The screen closes only once the server has answered, so the test polls isFinishing
        // instead of asserting right after the click.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(LoginDataUtility.isLoginValid());
        // The seeded account player1 with password secret123 has uin 10001 in the server's store.
        assertEquals(10001L, LoginDataUtility.getUin().longValue());
        // The nickname can arrive after the screen has closed, so it is polled as well.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Player One".equals(LoginDataUtility.getLoginedInfo().getNickName());
            }
        });
    }

    @Test
    public void aUserWithoutNicknameAndPictureIsAskedToSetThem() throws Exception {
        // Blanking both the nickname and avatar fields in the store is what makes the login path
        // open UserLackInfoAlertActivity.
        server.store().users.get(10001).set("nickname", "");
        server.store().users.get(10001).set("avatar", "");
        type(openLogin(), "player1", "secret123");

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the get on the next line still returns it.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLackInfoAlertActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 would show up here if the type extra were missing.
        assertEquals(5, next.getIntExtra("type", 0));
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsDialog() throws Exception {
        final LoginActivity login = openLogin();
        type(login, "player1", "wrong");

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // The dialog's text is gathered from its whole decor view, so the check does not depend on
        // which view holds the message; contains allows other text in the dialog.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("账号或密码有误"));
        assertFalse(LoginDataUtility.isLoginValid());
        // A refused login stores no session and keeps the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoggedOutKeyGetsTheLoginExpiredPathAndLogsOut() throws Exception {
        // A key the server never issued, set together with uin and logged-in flag, makes the app
        // believe it has a session the server does not know.
        LoginDataUtility.setLoginKey("0123456789abcdef");
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setLoggedIn(true);

        // Asking for the user's info with that key is what leads to the login-expired alert.
        UserRequest.requestUserInfo(null, null, true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                // The wait ends only when the next started activity is the alert itself.
                return next != null && LoginStatusLoseAlertActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginStatusLoseAlertActivity alert = Robolectric.buildActivity(LoginStatusLoseAlertActivity.class, next).setup().get();
        // The alert's left button logs the user out; afterwards the login is no longer valid.
        alert.findViewById(R.id.button_left).performClick();
        assertFalse(LoginDataUtility.isLoginValid());
    }

    /**
     * openLogin starts from the application, so the intent is taken from the application's shadow
     * and then used to build LoginActivity with whatever extras the navigator set.
     */
    private static LoginActivity openLogin() {
        ActivityNavigator.openLogin();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields and clicks login without waiting; callers poll for the outcome.
     */
    private static void type(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Depth-first walk that appends each TextView's text followed by a newline, including nested
     * groups. For example, a group holding the texts A and B gives "A\nB\n"; a view that is
     * neither kind gives an empty string.
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s of wall-clock time from the first call.
        long until = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // The deadline is checked only while the condition is false, so a condition that turns
            // true just before the deadline still passes.
            assertTrue("not within 20 s", System.currentTimeMillis() < until);
            // the main looper's clock moves with the wall clock, for delayed posts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The short real sleep lets work on other threads, such as server replies, make
            // progress between rounds.
            Thread.sleep(10);
        }
    }
}
