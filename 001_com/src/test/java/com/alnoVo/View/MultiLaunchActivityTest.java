/*
 * Tests the multi-launch screen without a stub server. It installs a package and records that game
 * in GameInfoManager's table, then opens the screen through the navigator. It clicks the clone
 * button and confirms the default name in the dialog. It expects the not-available toast and a
 * closed dialog.
 */
package com.alnoVo.View;

import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.app.protocol.GameInfo;
import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: multi-launch (app clone) of a game in my games, from the game detail's multi-launch link. */
@RunWith(RobolectricTestRunner.class)
public class MultiLaunchActivityTest {

    @Test
    public void cloningAnInstalledGameAsksForANameAndEndsNotBuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // install from BrowseTestSupport makes the package appear as installed under the given
        // label.
        install(app, "com.example.skyracer", "Sky Racer");
        // The stored GameInfo bytes carry only the package name; the name and version are passed
        // separately.
        new GameInfoManager(app).createGameInfo("Sky Racer", "com.example.skyracer", "2.0.1",
                GameInfo.newBuilder().setPackageName("com.example.skyracer").build().toByteArray());

        ActivityNavigator.openMultiLaunch(); // what MultiLaunchClickableSpan opens
        // start from BrowseTestSupport builds the activity that the navigator just started.
        Activity activity = start(MultiLaunchActivity.class);
        View screen = activity.getWindow().getDecorView();
        await("the games to launch", () -> texts(screen).contains("Sky Racer"));
        // The clone button of the game's row must show the multi-launch label.
        TextView clone = screen.findViewById(R.id.xx_holder_multi_app_btn_multi_app);
        assertEquals(app.getString(R.string.xx_multi_app_game_multi_app), clone.getText().toString());

        clone.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's edit field is filled in advance with a fixed prefix and the game name.
        assertEquals("多开-Sky Racer", ((TextView) dialog.findViewById(R.id.xx_dialog_et)).getText().toString());
        dialog.findViewById(R.id.xx_dialog_btn_pos).performClick();
        // await polls until the latest toast carries this text.
        await("the clone toast", () -> "Clone building is not available in this version".equals(ShadowToast.getTextOfLatestToast()));
        // this build has no clone builder: the request is kept and reported as not built
        assertEquals("Clone building is not available in this version", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
