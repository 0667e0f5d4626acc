/*
 * Checks the My page from logged out to logged in: the header first offers the login, clicking it
 * opens LoginActivity, and after a login against the StubServer the same MyActivity shows the
 * user's nickname. Setup initialises AppContext, starts the server and logs out, so every test
 * begins logged out. Teardown stops the server and clears the login data, so the next test does
 * not inherit a session.
 */
package com.alnoVo.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "My" page (ActivityNavigator.openMy from the top bar): logged out it offers the login, after it shows the user. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        LoginDataUtility.logout(null, false);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        // Clearing the login data in teardown keeps this test's session out of later tests in the
        // same JVM.
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theHeaderLogsInThenShowsTheNicknameAndOpensTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityNavigator.openMy();
        // The page is built from the intent openMy recorded, as the top bar would start it.
        MyActivity my = Robolectric.buildActivity(MyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = (TextView) my.findViewById(R.id.xx_my_name);
        // Logged out, the name field holds the click-to-login prompt.
        assertEquals(my.getString(R.string.xx_my_click_to_login), name.getText().toString());

        my.findViewById(R.id.xx_my_head_layout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("player1");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret123");
        // The click starts the login request to the server; the page already open must update
        // itself, since no new MyActivity is built.
        login.findViewById(R.id.btn_login).performClick();

        // Polls for up to 20 seconds, advancing the main looper 10 ms per round, until the name
        // view shows the nickname; once the deadline passes, the assert inside fails with the text
        // last shown.
        long until = System.currentTimeMillis() + 20000;
        while (!"Player One".equals(name.getText().toString())) {
            assertTrue("the page shows \"" + name.getText() + "\" after 20 s", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // After a successful login the login screen closes itself.
        assertTrue(login.isFinishing());
        // the login asked for by the header goes on to the profile
        assertEquals(MyDetailActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
