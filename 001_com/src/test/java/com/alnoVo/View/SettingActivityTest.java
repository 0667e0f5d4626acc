/*
 * Tests SettingActivity and the update flow it starts, with the StubServer supplying the release
 * record. The simple checks click auto install and about, and read the top bar colour. The update
 * tests click check update, wait for the offer window to be started from the application, and then
 * drive UpdateWindowActivity or EnforceUpdateWindowActivity. Changing the release record before
 * the click picks the outcome: a versionCode of 1 gives the latest toast, and force gives the
 * enforced window. The download test ends by reading the saved APK and checking the channel in its
 * zip end record through zipComment.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.EnforceUpdateWindowActivity;
import com.alnoVo.DialogView.UpdateWindowActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings (ActivityNavigator.openSetting) and the app update that its "check update" starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
        // External storage is reported as mounted so the update download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stopForApp();
    }

    @Test
    public void autoInstallWithoutRootSaysSoAndStaysOffAndAboutShowsTheVersion() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.auto_install_button).performClick();
        // The app reports the lack of root through this toast.
        assertEquals(activity.getString(R.string.need_root), ShadowToast.getTextOfLatestToast());
        // The read defaults to false, so an unset key also passes.
        assertFalse(PrefsUtils.getBoolean("auto_install_download_finish", false));

        activity.findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The page must show about_version formatted with 1.0.
        assertEquals(activity.getString(R.string.about_version, "1.0"),
                ((TextView) page.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void theTopBarStartsInTheBarColourSoItsWhiteTitleAndBackShow() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        XxTopbar bar = (XxTopbar) activity.findViewById(R.id.xx_setting_top_bar);
        // The bar's background must be a ColorDrawable for this cast, and its colour must equal
        // the xx_topbar_bg resource.
        assertEquals(activity.getResources().getColor(R.color.xx_topbar_bg), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void checkUpdateOffersTheNewerVersionWhoseApkDownloadsWithTheChannelAndInstalls() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_update).performClick();
        // The offer window is started once the release record has been fetched after the click.
        Intent offer = awaitStarted();
        assertEquals(UpdateWindowActivity.class.getName(), offer.getComponent().getClassName());
        // 1.1.0 is the version of the seed release record.
        assertEquals("1.1.0", offer.getStringExtra("version"));

        UpdateWindowActivity update = Robolectric.buildActivity(UpdateWindowActivity.class, offer).setup().get();
        // Calls the window's ok handler directly, passing no view.
        update.ok(null);
        // The update window starts the install intent itself, so its own shadow is polled.
        Intent install = awaitStartedBy(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The expected download path is the app's folder under external storage, with the file
        // named from the version.
        File apk = new File(Environment.getExternalStorageDirectory(), Params.packageName + "/alnoVo1.1.0.apk");
        assertTrue(install.getData().toString().endsWith(apk.getName()));
        // The downloaded APK must carry the channel id as its zip comment.
        assertEquals(String.valueOf(Params.CHANNEL_ID), zipComment(apk));
    }

    @Test
    public void noUpdateIsOfferedWhenTheServersVersionIsNotNewer() throws Exception {
        // Setting the seed release's versionCode to 1 stops it from being newer.
        server.store().records("release").get(1).set("versionCode", 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_update).performClick();
        String latest = settings.getString(R.string.update_latest);
        // Allows up to 500 rounds, each an idle plus a 20 ms sleep, so at least about 10 s.
        for (int i = 0; i < 500 && !latest.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
        // Checks that no update window was started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateOpensTheWindowThatBackCannotClose() throws Exception {
        // Marks the release as forced so that the enforced window opens instead.
        server.store().records("release").get(1).set("force", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_update).performClick();
        Intent offer = awaitStarted();
        assertEquals(EnforceUpdateWindowActivity.class.getName(), offer.getComponent().getClassName());
        EnforceUpdateWindowActivity window = Robolectric.buildActivity(EnforceUpdateWindowActivity.class, offer).setup().get();
        // Dispatches both the down and the up of back, as a real key press does.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The window consumes back and stays open.
        assertFalse(window.isFinishing());
    }

    /**
     * Polls the application's started activities up to 500 times, idling before each read, and
     * fails if nothing was started.
     */
    private static Intent awaitStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        return next;
    }

    /**
     * Like awaitStarted, but reads intents started by the given activity.
     */
    private static Intent awaitStartedBy(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        return next;
    }

    /**
     * Drains the main looper, then sleeps 20 ms so background request and download threads can
     * advance.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** The comment of the zip's end record (the channel written into the APK). */
    private static String zipComment(File zip) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            // The end record is 22 fixed bytes followed by its comment, so the scan starts at the
            // last offset where a full record fits and moves back to the first signature match.
            for (int i = data.length - 22; i >= 0; i--) {
                if (data[i] == 0x50 && data[i + 1] == 0x4b && data[i + 2] == 5 && data[i + 3] == 6) {
                    // The comment length is a little-endian 16-bit value at offset 20; bytes 0x05
                    // and 0x00 there give a length of 5.
                    int length = (data[i + 20] & 0xff) | ((data[i + 21] & 0xff) << 8);
                    // The comment starts right after the 22 fixed bytes.
                    return new String(data, i + 22, length, "UTF-8");
                }
            }
        }
        // Returned when no end-record signature is found in the file.
        return null;
    }
}
