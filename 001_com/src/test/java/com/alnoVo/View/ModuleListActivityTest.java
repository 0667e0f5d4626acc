package com.alnoVo.View;

import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alnoVo.stub.server.StubServer;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the topic (module) list: picture and description over the paged games. Nothing in the app starts it yet; it gets its own extras. */
@RunWith(RobolectricTestRunner.class)
public class ModuleListActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    @Test
    public void aTopicShowsItsDescriptionAndGames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ModuleListActivity.class)
                .putExtra("module_id", 2).putExtra("module_name", "New this week").putExtra("module_des", "Fresh releases")
                .putExtra("module_pic", "http://cdn.assistant.example/banners/banner1.png");
        Activity activity = Robolectric.buildActivity(ModuleListActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        await("the module list", () -> texts(screen).contains("Puzzle Garden"));
        List<String> shown = texts(screen);
        assertTrue(shown.contains("Fresh releases"));
        // seed/modules.properties: module 2 lists games 5, 4, 2 (the third is below the fold)
        assertTrue(shown.indexOf("Fresh releases") < shown.indexOf("Zombie Farm"));
        assertTrue(shown.indexOf("Zombie Farm") < shown.indexOf("Puzzle Garden"));
        // each row shows the size of its own game's package
        assertTrue(shown.contains(new File("stubs/server/files/apk/zombiefarm.apk").length() + "B"));
        assertTrue(shown.contains(new File("stubs/server/files/apk/puzzlegarden.apk").length() + "B"));
    }
}
