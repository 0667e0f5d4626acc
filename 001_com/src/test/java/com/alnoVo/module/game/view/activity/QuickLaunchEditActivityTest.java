/*
 * Robolectric tests of QuickLaunchEditActivity, run without a server. Each test installs packages
 * through BrowseTestSupport.install, may save pinned games through LaunchGameManager, and then
 * opens the editor with the plain explicit intent from open. One test adds the only installed game
 * and expects the no-more-games note. One fills all eight places and expects a refusal dialog when
 * a ninth is added. One deletes a pinned game from the top grid and expects it back in the
 * installed list.
 */
package com.alnoVo.module.game.view.activity;

import static com.alnoVo.Screens.await;
import static com.alnoVo.Screens.settle;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alnoVo.Model.UserGame;
import com.alnoVo.Screens;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.game.data.LaunchGameManager;
import com.app.protocol.GameInfo;
import com.xxnews.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The quick-launch editor's rules: the installed list running out, and at most 8 pinned games. */
@RunWith(RobolectricTestRunner.class)
public class QuickLaunchEditActivityTest {

    @Test
    public void pinningTheLastInstalledGameLeavesTheNoMoreGamesNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.skyracer", "Sky Racer");
        Activity editor = open(app);
        View screen = editor.getWindow().getDecorView();
        await("the games to add", () -> texts(screen).contains("Sky Racer"));

        // Sky Racer is the only installed game, so pinning it empties the list of games that can
        // be added.
        screen.findViewById(R.id.xx_item_quick_launch_edit_local_game_btn_add).performClick();
        String note = app.getString(R.string.xx_quick_launch_no_local_game);
        await("the edit note", () -> texts(screen).contains(note));
        assertTrue(texts(screen).contains(note));
    }

    @Test
    public void aNinthGameIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameInfoManager games = new GameInfoManager(app);
        ArrayList<UserGame> pinned = new ArrayList<>();
        // Eight games are installed and pinned, the full limit, before the game to be added is
        // installed.
        for (int i = 1; i <= 8; i++) {
            install(app, "com.example.game" + i, "Game " + i);
            pinned.add(games.createGameInfo("Game " + i, "com.example.game" + i, "1.0", // as the editor pins it
                    GameInfo.newBuilder().setPackageName("com.example.game" + i).build().toByteArray()));
        }
        LaunchGameManager.getInstance().saveLaunchGames(pinned);
        // Sky Racer is installed after the save, so it is the one unpinned game the editor offers.
        install(app, "com.example.skyracer", "Sky Racer");
        Activity editor = open(app);
        View screen = editor.getWindow().getDecorView();
        await("the games to add", () -> texts(screen).contains("Sky Racer"));

        // The first add button is Sky Racer's, the only game in the installed list.
        screen.findViewById(R.id.xx_item_quick_launch_edit_local_game_btn_add).performClick();
        settle(200);
        // The dialog message is its second visible text, formatted with 8 as the limit.
        assertEquals(app.getString(R.string.xx_quick_launch_more_than_8_tips, 8),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1));
        // A refused game stays in the installed list and is not moved.
        assertTrue(texts(screen).contains("Sky Racer")); // still in the installed list
    }

    @Test
    public void aPinnedGameShowsInTheTopGridAndItsDeleteUnpinsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.skyracer", "Sky Racer");
        ArrayList<UserGame> pinned = new ArrayList<>();
        pinned.add(new GameInfoManager(app).createGameInfo("Sky Racer", "com.example.skyracer", "1.0",
                GameInfo.newBuilder().setPackageName("com.example.skyracer").build().toByteArray()));
        LaunchGameManager.getInstance().saveLaunchGames(pinned);
        Activity editor = open(app);
        // The top grid holds the pinned games, apart from the installed list below it.
        View top = editor.findViewById(R.id.xx_activity_quick_launch_edit_recycler_view_top_game);
        Screens.await("the pinned game in the grid", () -> texts(top).contains("Sky Racer"));

        // Sky Racer is the only pinned game, so the first delete button in the grid is its own.
        top.findViewById(R.id.xx_item_quick_launch_edit_top_game_btn_delete).performClick();
        Screens.await("the grid without it", () -> !texts(top).contains("Sky Racer"));
        assertTrue(texts(editor.getWindow().getDecorView()).contains("Sky Racer")); // back in the installed list
    }

    /**
     * Builds a new editor from an explicit intent with no extras and runs setup, so it is resumed
     * and visible.
     */
    private static Activity open(Application app) {
        return Robolectric.buildActivity(QuickLaunchEditActivity.class, new Intent(app, QuickLaunchEditActivity.class)).setup().get();
    }
}
