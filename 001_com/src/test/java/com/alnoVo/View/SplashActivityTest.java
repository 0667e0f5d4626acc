/*
 * Drives the app's launch under Robolectric. The first test resolves the manifest's launcher
 * intent to the splash activity and advances the main looper's clock so the splash's delayed step
 * runs. It then builds the home from the intent the splash sent and checks that the home is on its
 * first tab with the home fragment visible. The second test stores a promo JSON in the
 * switch-config preferences so the splash waits. It then clicks the promo, checks the two intents
 * that the click started, and checks that neither the timer nor a back press starts anything
 * afterwards.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alnoVo.module.game.view.fragment.MainHomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1 of issue 7: the program's start, from the launcher to the home's first tab. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theStartShowsTheSplashThenTheHomeOnItsFirstTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Fails early if the manifest's application class is not xxApplication, before any
        // activity is built.
        assertEquals(xxApplication.class, app.getClass());
        // The launcher entry is read from the package manager rather than naming SplashActivity,
        // so the test follows the manifest. asSubclass throws ClassCastException if that entry is
        // not a SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(SplashActivity.class), launch).setup().get();
        // Right after setup nothing has been started, so the splash is still waiting.
        assertNull("the splash stays for a moment", shadowOf(splash).getNextStartedActivity());

        // Two seconds on the main looper's clock is enough for the splash's delayed post to start
        // the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the home, so it is not left behind it.
        assertTrue(splash.isFinishing());

        // The home is built from the very intent the splash sent, so any extras in it reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // tabIndex 0 is the first tab, and the fragment is looked up in the content container to
        // prove it is attached there, not merely created.
        assertEquals(0, main.tabIndex);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(com.xxnews.R.id.xx_main_content);
        assertTrue(shown instanceof MainHomeFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void aPromoOfTheSwitchConfigOpensItsPageOverTheHomeAndBackOnTheSplashOpensNothing() {
        // the switch config of an earlier start named a promo
        RuntimeEnvironment.getApplication().getSharedPreferences("app_switch_config", Context.MODE_PRIVATE).edit()
                .putString(SplashActivity.KEY_SPLASH, "{\"title\":\"Summer sale\",\"url\":\"http://cdn.assistant.example/faq/android.html\","
                        + "\"image_url\":\"http://cdn.assistant.example/banners/banner1.png\"}").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With a promo stored, the same two seconds pass without the home starting, unlike the
        // first test.
        assertNull("a promo keeps the splash longer", shadowOf(splash).getNextStartedActivity());

        splash.findViewById(com.xxnews.R.id.xx_splash_promo).performClick();
        // the last one started comes first: the page, over the home
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashDetailWebActivity.class.getName(), page.getComponent().getClassName());
        // The second intent taken is the home, so one click on the promo starts both the page and
        // the home.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The promo's title and url fields are handed to the page as the SPLASH_TITLE and
        // SPLASH_URL extras.
        assertEquals("Summer sale", page.getStringExtra("SPLASH_TITLE"));
        assertEquals("http://cdn.assistant.example/faq/android.html", page.getStringExtra("SPLASH_URL"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The five extra seconds prove that the pending timer starts no second home after the
        // click.
        assertNull("the timer does not open the home a second time", shadowOf(splash).getNextStartedActivity());

        // A fresh splash still finds the stored promo; pressing back before its timer and idling
        // five seconds shows that back leaves nothing to start.
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
        second.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }
}
