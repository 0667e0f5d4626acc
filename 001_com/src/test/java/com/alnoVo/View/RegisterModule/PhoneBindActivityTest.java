/*
 * Tests phone binding on PhoneBindActivity against the StubServer. A signed-in user asks for an
 * SMS code; the test reads it from the store's sms records, enters it, and expects a success toast
 * with the phone saved both on the server and in LoginDataUtility. A second activity that reuses
 * the same code must get the wrong-code toast, so a code binds only once. The waiting helpers poll
 * for up to 20 s with short looper idles and sleeps.
 */
package com.alnoVo.View.RegisterModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.SeedStore.Record;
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
import org.robolectric.shadows.ShadowToast;

/** Binding a phone (MyDetailActivity's phone row opens PhoneBindActivity): SMS code, then its check. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest {

    /**
     * Every bind in this test uses this number, and awaitCode matches sms records against it.
     */
    private static final String PHONE = "13900000001";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        // Login is set field by field here, with the key taken from a session the store opens for
        // user 10001.
        LoginDataUtility.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setLoggedIn(true);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theCodeSentByTextBindsThePhoneOnceOnly() throws Exception {
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.et_register_phone)).setText(PHONE);
        bind.findViewById(R.id.btn_register_get_code).performClick();
        // The request is asynchronous, so the code is taken from what the server recorded rather
        // than from any message on the device.
        String code = awaitCode();

        ((EditText) bind.findViewById(R.id.et_register_code)).setText(code);
        bind.findViewById(R.id.btn_register_next).performClick();
        awaitToast("手机绑定成功");
        // The server record for user 10001 and the local login data must both hold the number.
        assertEquals(PHONE, server.store().users.get(10001).str("phone"));
        assertEquals(PHONE, LoginDataUtility.getPhoneNum());

        // the same code a second time is refused
        PhoneBindActivity again = Robolectric.buildActivity(PhoneBindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)).setup().get();
        ((EditText) again.findViewById(R.id.et_register_phone)).setText(PHONE);
        ((EditText) again.findViewById(R.id.et_register_code)).setText(code);
        // No new code is requested, so the only code known is the one already used.
        again.findViewById(R.id.btn_register_next).performClick();
        awaitToast("验证码错误");
    }

    private String awaitCode() throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < until) {
            // Scans every sms record in each round, and the first record whose phone matches is
            // returned.
            for (Record sms : server.store().all(server.store().records("sms"))) {
                if (PHONE.equals(sms.str("phone"))) {
                    return sms.str("code");
                }
            }
            idle();
        }
        // Reached only when no matching record appeared before the deadline.
        throw new AssertionError("no SMS code within 20 s");
    }

    private static void awaitToast(String text) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        // Compares only the latest toast, so an earlier matching toast followed by another one
        // would not count.
        while (!text.equals(ShadowToast.getTextOfLatestToast())) {
            // The message names the last toast seen, so a different toast shows up in the failure.
            assertTrue("no toast \"" + text + "\" within 20 s (last: " + ShadowToast.getTextOfLatestToast() + ")",
                    System.currentTimeMillis() < until);
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        // idleFor advances the main looper's clock by 10 ms, running the delayed tasks due in that
        // span, while the sleep lets worker threads progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }
}
