/*
 * Sends feedback from the form a game's detail page opens, with isFromGameDetail, the package name
 * and the app name. It then reads what the StubServer stored. The test fills the text and contact
 * fields and presses the top bar's right button. It waits up to 20 s for the success toast, then
 * checks that the form is finishing and that one feedback record holds the text with type 1.
 */
package com.alnoVo.View;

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
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback as a game's detail page opens it (isFromGameDetail): the text reaches the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // AppContext is set up with the application before the server starts.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
        // Clearing login data keeps this test's state out of the next test.
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theFeedbackIsSentAndTheFormCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("isFromGameDetail", true).putExtra("PkgName", "com.example.tankwar").putExtra("AppName", "Tank War");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.content)).setText("The helper stops after a minute");
        ((EditText) feedback.findViewById(R.id.contact)).setText("me@example.com");
        // The top bar's right button sends the form.
        feedback.findViewById(R.id.xx_widget_topbar_right).performClick();

        String sent = feedback.getString(R.string.feedback_send_success);
        long until = System.currentTimeMillis() + 20000;
        // Each pass advances the looper 10 ms and sleeps 10 ms of real time; once 20 s pass, the
        // assertion fails and reports the last toast seen.
        while (!sent.equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("no \"" + sent + "\" within 20 s (last: " + ShadowToast.getTextOfLatestToast() + ")",
                    System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(feedback.isFinishing());
        // Every stored feedback record is read, so exactly one means the send did not repeat.
        List<Record> stored = server.store().all(server.store().records("feedback"));
        assertEquals(1, stored.size());
        assertEquals("The helper stops after a minute", stored.get(0).str("content"));
        // coming from a game, the type row is shown and "assist" is chosen
        assertEquals(1, stored.get(0).num("type"));
    }
}
