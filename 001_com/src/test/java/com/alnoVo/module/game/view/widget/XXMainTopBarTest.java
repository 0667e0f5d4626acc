/*
 * Tests the top bar of the home screen from a cold start: SplashActivity asks for the hot words,
 * which reach the bar as a sticky GameFilterEvent on the default EventBus, and MainActivity is
 * then built from the intent the splash started. Setup resets two static fields by reflection,
 * SplashActivity.startupDone and EventBus.defaultInstance, so the splash redoes its start-up work
 * and no top bar from an earlier test is still subscribed. The test then advances the main looper
 * to watch the search hint rotate. It clicks each button and checks the activity it starts, first
 * on the home tab and then on the script tab, where the box and the download button change role.
 */
package com.alnoVo.module.game.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alnoVo.QRCode.View.QRScanActivity;
import com.alnoVo.Screens;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.ScriptActivateActivity;
import com.alnoVo.View.SplashActivity;
import com.alnoVo.module.download.view.DownloadAndDownloadAndUpdateActivity;
import com.alnoVo.module.game.data.event.GameFilterEvent;
import com.alnoVo.module.my.MyActivity;
import com.alnoVo.module.search.view.activity.SearchActivity;
import com.alnoVo.stub.server.StubServer;
import com.xxnews.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6 of issue 7: the home's top bar. */
@RunWith(RobolectricTestRunner.class)
public class XXMainTopBarTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startForApp();
        // a fresh start of the program, as in a new process: the one-time start-up work has not run
        // yet, and the event bus holds none of the earlier tests' screens (whose top bars would
        // also turn the shared hot words)
        Field done = SplashActivity.class.getDeclaredField("startupDone");
        done.setAccessible(true);
        // A null target works because startupDone is static; setting it to false lets the splash
        // run its once-per-process start-up again.
        done.setBoolean(null, false);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static default instance set to null, the next EventBus.getDefault builds a new
        // bus, dropping every earlier subscriber and sticky event.
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    @Test
    public void theHotWordsOfTheServerRotateInTheSearchBoxAndEachButtonOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start: the splash asks for the hot words, the home opens after the reply has come
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sticky GameFilterEvent is the signal that the hot words have arrived.
        Screens.await("the hot words", () -> EventBus.getDefault().getStickyEvent(GameFilterEvent.class) != null);
        // Two seconds of looper time let the splash finish and start the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Building MainActivity from the splash's started intent keeps whatever extras the splash
        // passed to it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        final TextView hint = main.findViewById(R.id.xx_widget_main_top_bar_btn_search_text);
        // seed/hotwords.properties, in order
        assertEquals("Everyone is searching: Tank War", hint.getText().toString());
        // After five more seconds of main-looper time the hint has moved on to the next hot word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Everyone is searching: Sky Racer", hint.getText().toString());

        // Clears the starts recorded so far, so later reads see only what the buttons start.
        shadowOf(main).clearNextStartedActivities();
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the buttons are debounced until the next turn of the main loop
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 makes a missing INTENT_KEY_SEARCH_FROM_WHERE extra fail this check.
        assertEquals(1100, search.getIntExtra("INTENT_KEY_SEARCH_FROM_WHERE", 0));
        main.findViewById(R.id.xx_widget_main_top_bar_btn_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Some starts are read from the activity's shadow and others from the application's,
        // according to which one records them.
        assertEquals(QRScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.xx_widget_main_top_bar_btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadAndDownloadAndUpdateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.xx_widget_main_top_bar_btn_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // on the script tab the same button is the activation code, and the box searches scripts
        main.findViewById(R.id.xx_main_tab_script).performClick();
        // Lets the tab switch finish before the hint is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Search scripts and plugins", hint.getText().toString());
        main.findViewById(R.id.xx_widget_main_top_bar_btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same download button now opens the activation screen instead of the downloads
        // screen.
        assertEquals(ScriptActivateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
