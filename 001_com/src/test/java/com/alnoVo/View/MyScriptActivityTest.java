/*
 * Tests the My scripts screen against the stub server. Setup points Params.scriptDir at a
 * temporary folder, logs in user 10001 and redeems an activation code for script 3, so the user
 * has one buy record. Teardown restores the folder and clears the login. The tests open the screen
 * through the navigator, and open() also switches the pager to page 2, the bought tab. They wait
 * for texts in the fragments' views and drive manage mode, install and check update through the
 * activity's fields.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Screens;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.GameScriptRequest;
import com.alnoVo.stub.server.StubServer;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptListResponse;
import com.fenbevik.main.ScriptRuns;
import com.garrofen.utils.AppContext;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My scripts (issue 11, job 4): the bought tab lists the user's buy records; manage mode removes them;
 * check update finds newer versions of installed scripts. */
@RunWith(RobolectricTestRunner.class)
public class MyScriptActivityTest {

    private StubServer server;

    /**
     * TemporaryFolder creates a new folder before each test and deletes it after.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps the old value of the static Params.scriptDir so teardown can put it back.
     */
    private String scriptDir;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // the sd card's script folder, here in a folder of the test
        scriptDir = Params.scriptDir;
        // Replaced before the server and any activity start, so every script file lands under the
        // test's folder.
        Params.scriptDir = folder.getRoot().getAbsolutePath() + "/script/";
        server = StubServer.startForApp();
        NewLoginData data = new NewLoginData();
        data.setUin(10001L);
        data.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setLoginData(data);
        // player1 redeems an activation code (the test's own) for script 3: one buy record
        server.addActivationCode("ACT-DQ-0001", 3, 30);
        final Object[] reply = {null};
        // ScriptRuns.reply writes the response into reply[0], and waitFor waits until it is set,
        // so the buy record exists before any test runs.
        GameScriptRequest.exchangeActivationCode("ACT-DQ-0001", ScriptRuns.reply(reply));
        waitFor(() -> reply[0] != null);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        Params.scriptDir = scriptDir;
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void manageModeRemovesTheSelectedBuyRecords() throws Exception {
        // counts the buy record requests (2102, subCommand 5)
        final int[] loads = {0};
        // The wrapper has to refer to the registered command, which is only known once
        // server.command returns, so it is reached through this array.
        final StubServer.Command[] records = {null};
        records[0] = server.command(ApiUrls.touchAssistDataUrl, 2102, call -> {
            // Counts only the requests whose subCommand is 5, then passes every call on to
            // records[0].handle for its reply.
            if (ScriptListResponse.parseFrom(call.body).getSubCommand() == 5) {
                loads[0]++;
            }
            return records[0].handle(call);
        });
        // the bought tab lists the buy record
        MyScriptActivity activity = open();
        final View bought = activity.boughtFragment.getView();
        waitFor(() -> Screens.hasText(bought, "Dragon Quest auto battle"));
        // the page's arrival (updateEmptyState's reload) loads no other page
        int loaded = loads[0];
        Screens.settle(1000);
        assertEquals(loaded, loads[0]);

        // Index 2 is the bought tab in both the manage dialog and manage mode.
        activity.showManageDialog(2);
        activity.enterManageMode(2);
        // the row's check box, then the delete bar and the confirm button of its dialog
        activity.boughtFragment.selectionListener.onItemChecked(
                (com.alnoVo.Model.ScriptItem) activity.boughtFragment.boughtList.get(0), true);
        // Checking one row sets the selection count label to 1.
        assertEquals("1", activity.checkSizeText.getText().toString());
        activity.findViewById(com.xxnews.R.id.btn_delete).performClick();
        // The confirm button of removeDialog is found by its text.
        View confirm = Screens.find(activity.removeDialog.getWindow().getDecorView(), "\u786e\u5b9a");
        confirm.performClick();
        // The delete is done once the fragment's list is empty.
        waitFor(() -> activity.boughtFragment.boughtList.isEmpty());

        final Object[] reply = {null};
        // Asking the server for the buy records again checks that the removal reached the store.
        GameScriptRequest.requestBuyRecords(0, 20, 0, ScriptRuns.reply(reply), false);
        waitFor(() -> reply[0] != null);
        assertEquals(0, ((ScriptListResponse) reply[0]).getBuyRecordResult().getRecordCount());
        // Passes when the script's name is gone from the bought view or the view is hidden.
        assertFalse(Screens.hasText(bought, "Dragon Quest auto battle") && bought.isShown());
    }

    @Test
    public void theInstalledAndLocalTabsListTheUsersScripts() throws Exception {
        // the bought script is added from its row of the bought tab
        MyScriptActivity activity = open();
        final View bought = activity.boughtFragment.getView();
        waitFor(() -> Screens.hasText(bought, "Dragon Quest auto battle"));
        View row = (View) Screens.find(bought, "Dragon Quest auto battle").getParent();
        // Walks up from the name's parent to the first ancestor that holds an install button,
        // which is the row.
        while (row.findViewById(com.xxnews.R.id.btn_install) == null) {
            row = (View) row.getParent();
        }
        // Pressing install adds the bought script to the installed list.
        row.findViewById(com.xxnews.R.id.btn_install).performClick();
        // and a script file of the user's own lies in the script folder
        File local = new File(Params.scriptDir, "my_farm.lua");
        local.getParentFile().mkdirs();
        // createNewFile returns true only if the file did not exist yet.
        assertTrue(local.createNewFile());

        // A new instance is opened so it reads the installed and local lists from their current
        // state.
        ActivityNavigator.openMyScript();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyScriptActivity again = Robolectric.buildActivity(MyScriptActivity.class, intent).setup().get();
        final View installed = again.installedFragment.getView();
        waitFor(() -> Screens.hasText(installed, "Dragon Quest auto battle"));
        ((android.support.v4.view.ViewPager) again.findViewById(com.xxnews.R.id.pager)).setCurrentItem(1, false);
        final View localTab = again.localFragment.getView();
        waitFor(() -> Screens.hasText(localTab, "my_farm.lua"));
    }

    @Test
    public void checkUpdateFindsTheNewerVersionOfAnInstalledScript() throws Exception {
        // script 1 is in the local table at 1.0 (added as the bought tab adds it); the store has 1.1
        final Object[] reply = {null};
        // Fetches script 1's info, then stores it locally with its version set to 1.0, so the
        // store's 1.1 counts as newer.
        GameScriptRequest.requestTouchProductIds(new int[] {1}, ScriptRuns.reply(reply));
        waitFor(() -> reply[0] != null);
        ScriptInfo older = ((ScriptListResponse) reply[0]).getScriptList().getScript(0).toBuilder().setVersion("1.0").build();
        // add returning true confirms the row was written.
        assertTrue(new UserAddedScriptDao(RuntimeEnvironment.getApplication()).add(new ScriptItem(older)));

        ActivityNavigator.openMyScript();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyScriptActivity activity = Robolectric.buildActivity(MyScriptActivity.class, intent).setup().get();
        final View installed = activity.installedFragment.getView();
        waitFor(() -> Screens.hasText(installed, "Tank War auto aim"));
        // Index 0 is the installed tab.
        activity.showManageDialog(0);
        activity.manageDialog.findViewById(com.xxnews.R.id.check_update).performClick();

        // the notice, and the new version stored for the overlay's next run of the script
        waitFor(() -> ShadowDialog.getLatestDialog() != activity.manageDialog
                && Screens.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u53d1\u73b01\u4e2a\u811a\u672c\u6709\u66f4\u65b0"));
        // The newer version is kept as the backup of the local row for script 1.
        assertEquals("1.1", new UserAddedScriptDao(activity).getBySid(1).getBackup().getVersion());
    }

    private static MyScriptActivity open() {
        ActivityNavigator.openMyScript();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyScriptActivity activity = Robolectric.buildActivity(MyScriptActivity.class, intent).setup().get();
        ((android.support.v4.view.ViewPager) activity.findViewById(com.xxnews.R.id.pager)).setCurrentItem(2, false);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        // Each round runs pending main-looper tasks and sleeps 10 ms, and the final check makes a
        // timeout fail with this message.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
