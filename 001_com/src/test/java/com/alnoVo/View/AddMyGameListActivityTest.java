/*
 * Checks that a game installed on the device can be added to my games from AddMyGameListActivity.
 * The test registers a package through the install helper and opens the screen with a plain
 * intent. It waits for the game's name among the visible texts, clicks add, and checks the result
 * code and the GameInfoManager record. A second instance of the screen must then show the
 * empty-list text, because the game is no longer offered.
 */
package com.alnoVo.View;

import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alnoVo.dao.GameInfoManager;
import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: "add my game" (the home's my-games button): an installed game joins my games. */
@RunWith(RobolectricTestRunner.class)
public class AddMyGameListActivityTest {

    @Test
    public void addingAnInstalledGamePutsItInMyGames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package name given here is the key later used with GameInfoManager.getGameInfo.
        install(app, "com.example.skyracer", "Sky Racer");

        // as MainHomePresenter's my-games button
        Activity activity = Robolectric.buildActivity(AddMyGameListActivity.class, new Intent(app, AddMyGameListActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The list fills after setup, so its text is awaited before clicking.
        await("the games to add", () -> texts(screen).contains("Sky Racer"));
        screen.findViewById(R.id.btn_add).performClick();

        // Adding must close the screen with RESULT_OK for the caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Sky Racer", new GameInfoManager(app).getGameInfo("com.example.skyracer").getName());

        // it is mine now: the list has nothing left to add
        Activity again = Robolectric.buildActivity(AddMyGameListActivity.class, new Intent(app, AddMyGameListActivity.class)).setup().get();
        String empty = app.getString(R.string.xx_add_my_game_empty);
        await("the empty list", () -> texts(again.getWindow().getDecorView()).contains(empty));
        // This repeats the awaited condition as a plain assertion once the wait has returned.
        assertTrue(texts(again.getWindow().getDecorView()).contains(empty));
    }
}
