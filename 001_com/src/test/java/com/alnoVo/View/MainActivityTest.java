/*
 * Tests MainActivity's tab selection and its exit rule. The tab is read from INTENT_KEY_TAB both
 * at start and through newIntent on the running instance. An unknown index falls back to the first
 * tab. Leaving the app takes two back presses. The shown helper runs the main looper so that
 * pending fragment transactions commit before it returns the first visible fragment.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.game.view.fragment.MainFindFragment;
import com.alnoVo.module.game.view.fragment.MainGameFragment;
import com.alnoVo.module.game.view.fragment.MainHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home's rules: the tab asked for by INTENT_KEY_TAB, and leaving by a double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The tab fragment on screen. */
    private static Fragment shown(MainActivity main) {
        // Idled first so that the fragment transaction from the last tab change has already run.
        shadowOf(Looper.getMainLooper()).idle();
        // The first visible fragment is returned, which assumes only the selected tab's fragment
        // is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void openMainTabOpensTheTabAskedForAndSwitchesTheRunningHome() {
        // Index 3 gives MainFindFragment, as the assertions below check.
        ActivityNavigator.openMainTab(3);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof MainFindFragment);
        assertEquals(3, main.tabIndex);

        // singleTask: the running home gets the next request
        controller.newIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.INTENT_KEY_TAB, 1));
        assertTrue(shown(main) instanceof MainGameFragment);
        assertEquals(1, main.tabIndex);

        // Index 7 has no tab, so the home shows index 0, the MainHomeFragment.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.INTENT_KEY_TAB, 7));
        assertTrue("a tab that does not exist gives the first", shown(main) instanceof MainHomeFragment);
        assertEquals(0, main.tabIndex);
    }

    @Test
    public void theFirstBackOnlyWarnsTheSecondLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the toast; the second comes with no time passing in between
        // and finishes the activity.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
