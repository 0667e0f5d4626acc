package com.alnoVo.module.game.view.activity;

import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.alnoVo.Model.UserGame;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.game.data.LaunchGameManager;
import com.app.protocol.GameBaseInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;
import com.xxnews.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Job: the quick-launch panel, started from its own launcher icon, and its editor pinning an installed game. */
@RunWith(RobolectricTestRunner.class)
public class QuickLaunchActivityTest {

    @Test
    public void anInstalledGamePinnedInTheEditorShowsOnThePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.skyracer", "Sky Racer");

        Activity panel = Robolectric.buildActivity(QuickLaunchActivity.class, launcherIntent(app)).setup().get();
        await("the empty note", () -> panel.findViewById(R.id.xx_activity_quick_launch_no_data).isShown());
        assertTrue(panel.findViewById(R.id.xx_activity_quick_launch_no_data).isShown());

        panel.findViewById(R.id.xx_activity_quick_launch_btn_edit).performClick();
        Intent edit = shadowOf(panel).getNextStartedActivity();
        ActivityController<QuickLaunchEditActivity> editor = Robolectric.buildActivity(QuickLaunchEditActivity.class, edit).setup();
        View editScreen = editor.get().getWindow().getDecorView();
        await("the games to add", () -> texts(editScreen).contains("Sky Racer"));
        editScreen.findViewById(R.id.xx_item_quick_launch_edit_local_game_btn_add).performClick();
        editor.pause(); // the editor saves the pinned games when it leaves

        Activity again = Robolectric.buildActivity(QuickLaunchActivity.class, launcherIntent(app)).setup().get();
        await("the quick launch game", () -> texts(again.getWindow().getDecorView()).contains("Sky Racer"));
        assertEquals("Sky Racer", texts(again.findViewById(R.id.xx_activity_quick_launch_recycler_view)).get(0));
    }

    @Test
    public void uninstallingAPinnedGameTakesItsTileOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameInfoManager games = new GameInfoManager(app);
        ArrayList<UserGame> pinned = new ArrayList<>();
        for (String[] game : new String[][] {{"com.example.skyracer", "Sky Racer"}, {"com.example.tankwar", "Tank War"}}) {
            install(app, game[0], game[1]);
            // as the editor pins an installed game
            pinned.add(games.createGameInfo(game[1], game[0], "1.0", GameInfo.newBuilder().setPackageName(game[0]).build().toByteArray()));
        }
        LaunchGameManager.getInstance().saveLaunchGames(pinned);
        Activity panel = Robolectric.buildActivity(QuickLaunchActivity.class, launcherIntent(app)).setup().get();
        View grid = panel.findViewById(R.id.xx_activity_quick_launch_recycler_view);
        await("the quick launch games", () -> texts(grid).contains("Tank War"));

        // the system's PACKAGE_REMOVED to the manifest's receiver
        shadowOf(app.getPackageManager()).deletePackage("com.example.skyracer");
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.skyracer")));
        await("the game removed", () -> !texts(grid).contains("Sky Racer"));
        assertEquals(Arrays.asList("Tank War"), texts(grid));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPinnedGameThatIsNotInstalledShowsItsIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String icon = new File("stubs/server/files/icons/game1.png").getAbsoluteFile().toURI().toString();
        GameInfo game = GameInfo.newBuilder().setPackageName("com.example.dragonquest").setSoftData(GameSoftData.newBuilder()
                .setBaseInfo(GameBaseInfo.newBuilder().setName("Dragon Quest").setIconUrl(icon))
                .setSubtitleInfo(GameSoftData.SubtitleInfo.newBuilder().setContent("Hold the hill"))).build();
        LaunchGameManager.getInstance().saveLaunchGames(new ArrayList<>(Arrays.asList(
                new GameInfoManager(app).createGameInfo("Dragon Quest", "com.example.dragonquest", "1.0", game.toByteArray()))));
        Activity panel = Robolectric.buildActivity(QuickLaunchActivity.class, launcherIntent(app)).setup().get();
        View grid = panel.findViewById(R.id.xx_activity_quick_launch_recycler_view);
        await("the quick launch game", () -> texts(grid).contains("Dragon Quest"));
        // the game's own icon (game1.png, plain #D32F2F, decoded as RGB_565), not a default icon
        ImageView iconView = (ImageView) grid.findViewById(R.id.xx_item_quick_launch_icon);
        await("the game's icon", () -> iconView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) iconView.getDrawable()).getBitmap().getPixel(24, 24) == 0xFFD62C29);
    }

    /** The launcher's way in: the package's MAIN/LAUNCHER entry for the panel. */
    private static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(QuickLaunchActivity.class.getName())) {
                return new Intent(main).setComponent(new ComponentName(app, info.activityInfo.name));
            }
        }
        throw new AssertionError("the quick-launch panel has no launcher entry");
    }
}
