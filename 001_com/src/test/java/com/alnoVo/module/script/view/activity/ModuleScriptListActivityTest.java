package com.alnoVo.module.script.view.activity;

import static com.alnoVo.Screens.await;
import static com.alnoVo.module.BrowseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alnoVo.DanMuKu.Main.OverlayRun;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.download.ScriptInstallCenter;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ResolutionInfo;
import com.app.protocol.ScriptInfo;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a home module's "more" list of scripts. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScriptListActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        LoginDataUtility.setLoginData(null);
        server.stopForApp();
    }

    @Test
    public void aScriptModulesMoreListShowsItsScripts() throws Exception {
        // as ModuleItemBuilder's "more" button of a script module with icons
        ActivityNavigator.openModuleScriptList(true, 3, "Popular scripts", 1, 0);
        Activity activity = start(ModuleScriptListActivity.class);
        View screen = activity.getWindow().getDecorView();
        await("the module's scripts", () -> texts(screen).contains("Tank War auto aim"));
        List<String> shown = texts(screen);
        // seed/modules.properties: module 3 lists scripts 1, 3, 2, 4, 5
        assertTrue(shown.contains("Popular scripts"));
        assertTrue(shown.indexOf("Tank War auto aim") < shown.indexOf("Dragon Quest auto battle"));
    }

    @Test
    public void aScriptInstalledWhileTheListIsShownTurnsItsRowsButtonToInstalled() throws Exception {
        OverlayRun.login(server);
        ActivityNavigator.openModuleScriptList(true, 3, "Popular scripts", 1, 0);
        Activity activity = start(ModuleScriptListActivity.class);
        View screen = activity.getWindow().getDecorView();
        await("the module's scripts", () -> texts(screen).contains("Tank War auto aim"));
        String installed = activity.getString(R.string.installed);
        assertEquals(0, Collections.frequency(texts(screen), installed));

        // script 1 installed elsewhere (as the overlay's script detail installs it)
        ScriptInfo script = ScriptInfo.newBuilder().setId(1).addResolution(ResolutionInfo.newBuilder()
                .setWidth(ScreenUtils.getScreenWidth(activity)).setHeight(ScreenUtils.getScreenHeight(activity))).build();
        ScriptInstallCenter.getInstance().installScript(activity, new ScriptItem(script), null);
        await("script 1's row shows installed", () -> Collections.frequency(texts(screen), installed) == 1);
    }
}
