/*
 * Tests redeeming activation codes on ScriptActivateActivity against the StubServer, with user
 * 10001 signed in. A code the store does not hold is refused with the failure toast, and the panel
 * stays open. After the test registers a code for script 3, the first redemption closes the panel
 * and adds 3 to the user's bought ids, and the second is refused. Each redemption builds a fresh
 * panel through redeem, and waitFor polls the main looper for the result.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Utils.LoginDataUtility;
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

/** The activation code panel (issue 11, job 5), opened as the home top bar's "activation" item opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptActivateActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        NewLoginData data = new NewLoginData();
        data.setUin(10001L);
        data.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setLoginData(data);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void onlyACodeTheTestAddedBindsItsScriptAndOnlyOnce() throws Exception {
        // the stand-in ships no code: one the test did not add is refused
        final ScriptActivateActivity unknown = redeem("ACT-DQ-0001");
        // Looked up once and reused for both refusals.
        final String failed = unknown.getString(R.string.activation_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        // Registers the code in the store with the arguments 3 and 7 as given; 3 is the id later
        // found in bought.
        server.addActivationCode("DQ-TEST-7", 3, 7);
        ScriptActivateActivity first = redeem("DQ-TEST-7");
        // Success shows as the panel finishing itself.
        waitFor(() -> first.isFinishing());
        assertEquals(first.getString(R.string.activation_success), ShadowToast.getTextOfLatestToast());
        // The store's record now lists script 3 among the user's purchases.
        assertTrue(server.store().users.get(10001).ids("bought").contains(3));

        // Tries the same code on a new panel after the first redemption used it.
        final ScriptActivateActivity second = redeem("DQ-TEST-7");
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    /**
     * Builds a fresh panel, types the code and clicks activate without waiting; callers poll for
     * the toast or for finishing.
     */
    private static ScriptActivateActivity redeem(String code) {
        ScriptActivateActivity panel = Robolectric.buildActivity(ScriptActivateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScriptActivateActivity.class)).setup().get();
        ((EditText) panel.findViewById(R.id.et_activation_code)).setText(code);
        panel.findViewById(R.id.btn_activate).performClick();
        return panel;
    }

    /**
     * Polls like the detail tests do: it drains the looper, sleeps 10 ms, and asserts the
     * condition once more at the 20 s deadline.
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
