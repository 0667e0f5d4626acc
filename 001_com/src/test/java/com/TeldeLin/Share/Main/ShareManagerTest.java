/*
 * Robolectric tests that open script 1's detail screen against a StubServer, tap its share button
 * and drive the share dialog's grid of platforms. Every test goes through openSheet, which also
 * records the activity from which started intents and the clipboard are read later. click taps one
 * grid position and drains the main looper so dialogs, toasts and started activities are visible
 * to the assertions. The expected share link is ApiUrls.shareUrl with script_id=1, script_type=1
 * and pl=102.
 */
package com.TeldeLin.Share.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.TeldeLin.Share.Platform.ShareToQQActivity;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.QRCode.View.QRCodeBuildActivity;
import com.alnoVo.Screens;
import com.alnoVo.View.ScriptDetailActivity;
import com.alnoVo.View.ScriptDetailActivityTest;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet as the script detail's share button opens it (a web-page post of the script). */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Each test gets a fresh server; the @After method stops it even when the test fails.
        server = StubServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stopForApp();
    }

    /** Script 1's detail, opened as a script list row opens it, and its share button. */
    private GridView openSheet() throws Exception {
        ScriptDetailActivity detail = ScriptDetailActivityTest.openScript(1);
        activity = detail;
        // Waits for the share button to become visible before clicking, so a screen still loading
        // does not make the test fail.
        Screens.await("the script's share button", () -> detail.findViewById(R.id.iv_share).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.iv_share).performClick();
        // Idling the main looper runs the click's posted work so the dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_platforms);
    }

    private static void click(GridView grid, int position) {
        // Passes a fresh row view from the adapter and the position as the item id, which is all
        // the item click handler receives.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSheetOffersSevenWaysAndCopyLinkAndQrCodeCarryTheLink() throws Exception {
        GridView grid = openSheet();
        assertEquals(7, grid.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name);
            assertFalse("no name at " + i, name.getText().toString().trim().isEmpty());
        }
        // Position 6 copies the caption and link to the clipboard; position 5 opens the QR code
        // screen with the bare link.
        click(grid, 6);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Tank War auto aim: " + ApiUrls.shareUrl + "?script_id=1&script_type=1&pl=102",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(grid, 5);
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeBuildActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(ApiUrls.shareUrl + "?script_id=1&script_type=1&pl=102", qr.getStringExtra(QRCodeBuildActivity.KEY_QRCODE_CONTENT));
    }

    @Test
    public void sharingToAnAbsentAppShowsItsMessage() throws Exception {
        GridView grid = openSheet();
        // Position 0's app is absent, so only a toast appears.
        click(grid, 0);
        assertEquals(activity.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());

        click(grid, 2);
        Application app = RuntimeEnvironment.getApplication();
        // The share activity may be started from either the activity or the application context,
        // so both queues are checked.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        if (qq == null) {
            qq = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ShareToQQActivity.class.getName(), qq.getComponent().getClassName());
        // Building the started activity runs its setup, which is where position 2's missing-app
        // toast appears.
        Robolectric.buildActivity(ShareToQQActivity.class, qq).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.qq_client_inavailable), ShadowToast.getTextOfLatestToast());
    }
}
