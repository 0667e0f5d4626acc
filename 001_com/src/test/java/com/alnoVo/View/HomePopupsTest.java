/*
 * Tests the home's popups against the stub server. One test checks that starting MainActivity
 * starts AlertWindowActivity for the seeded campaign only the first time. The other checks that
 * the floating one-dollar button opens its page in SimpleWebViewActivity. awaitStarted and idle
 * poll the main looper with short sleeps and look through the activities that a given activity
 * started.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.DialogView.AlertWindowActivity;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popups of the home: the campaign window of the activity check and the floating "one dollar" button. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stopForApp();
    }

    @Test
    public void theHomeShowsTheSeededCampaignInItsPopupWindowOnce() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 10 s for the popup; the campaign id is passed as BANNER_DATA_ID, and 0 would
        // mean the extra is missing.
        Intent popup = awaitStarted(home, AlertWindowActivity.class, 10000);
        assertNotNull("no campaign popup", popup);
        assertEquals(1, popup.getIntExtra("BANNER_DATA_ID", 0));
        Activity window = Robolectric.buildActivity(AlertWindowActivity.class, popup).setup().get();
        assertEquals("Summer gift week", ((TextView) window.findViewById(R.id.dialog_image_short_des)).getText().toString());

        // shown once per id: the next start of the home shows it no more
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second home in the same test gets a 3 s window, and null means it started no popup
        // because the campaign id was already recorded as shown.
        assertNull(awaitStarted(again, AlertWindowActivity.class, 3000));
    }

    @Test
    public void theOneDollarButtonOfTheSwitchConfigOpensItsPage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = null;
        // Up to 500 rounds, each an idle plus a 20 ms sleep, about 10 s in all, for the switch
        // config reply to add the button.
        for (int i = 0; i < 500 && button == null; i++) {
            idle();
            button = home.findViewById(R.id.xx_float_one_dollar_content);
        }
        assertNotNull("no one dollar button", button);
        button.performClick();
        Intent page = awaitStarted(home, SimpleWebViewActivity.class, 3000);
        assertNotNull(page);
        SimpleWebViewActivity web = Robolectric.buildActivity(SimpleWebViewActivity.class, page).setup().get();
        assertFalse(web.isFinishing());
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL must start with the page address followed by its uin query, and the full
        // URL is printed on failure.
        assertTrue(loaded, loaded.startsWith("http://cdn.assistant.example/pages/one_dollar.html?uin="));
    }

    /** The next activity of the given class that activity starts within millis (others are skipped), or null. */
    static Intent awaitStarted(Activity activity, Class<?> cls, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents of other classes
            // are dropped as they are passed over.
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Null when no matching start happened before the time ran out.
        return null;
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Runs pending main-looper tasks, then sleeps 20 ms to let background threads deliver.
        Thread.sleep(20);
    }
}
