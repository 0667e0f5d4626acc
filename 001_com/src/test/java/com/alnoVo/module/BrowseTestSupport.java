/*
 * Helpers shared by the Robolectric UI tests. They build a page banner for BannerClickHandler,
 * take the intent the app just started and turn it into a created activity, install a package and
 * run the app's install receiver, and read or click the visible text of a view tree. A test calls
 * start right after the code that launched the screen, because start consumes the next started
 * intent from the application shadow. texts and clickText walk the same view hierarchy, so a test
 * can wait for a screen by its text and then click that text.
 */
package com.alnoVo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Screens;
import com.app.protocol.Banner;
import com.app.protocol.BannerDataType;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The browsing tests' shared steps: follow the activity the program started, read and click what is shown. */
public final class BrowseTestSupport {

    private BrowseTestSupport() {
    }

    /** A server banner or find-tab entry that opens a page of the app (seed/find.properties). */
    public static Banner pageBanner(int pageId, String title) {
        // Only the title, the Page data type and the page id are set. The id, such as
        // BannerClickHandler.PAGE_CATEGORY, travels in the nested Page message.
        return Banner.newBuilder().setTitle(title).setDataType(BannerDataType.XXGameMarketBannerDataType_Page)
                .setPage(Banner.Page.newBuilder().setPageId(pageId)).build();
    }

    /** The activity the program just started, created and shown. */
    public static <T extends Activity> T start(Class<T> cls) {
        // getNextStartedActivity takes the oldest started intent not yet consumed, so each call to
        // start must match exactly one launch.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible. Passing the started
        // intent gives the activity the same extras the app put on it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** An app installed as the system does it: in the PackageManager, then announced to InstallReceiver. */
    public static void install(Application app, String packageName, String label) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.versionName = "1.0";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        pkg.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // the system's PACKAGE_ADDED to the manifest's receiver (Robolectric does not deliver this protected broadcast)
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // Idling the main looper runs whatever the receiver posted there, so the install is
        // handled before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the visible TextView texts depth-first, a parent before its children and earlier
     * children before later ones. This lets tests compare indexOf results as on-screen order.
     * Buttons are included, since Button extends TextView.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown also requires every ancestor to be visible, so text under a hidden container is
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Screens.find locates the view showing the text, then the loop climbs parents to the nearest
     * clickable one, because a label inside a row is usually not clickable itself while its
     * container is. The assert fails the test when no view shows the text.
     */
    public static void clickText(View view, String text) {
        View found = Screens.find(view, text);
        assertTrue("no view shows " + text, found != null);
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }
}
