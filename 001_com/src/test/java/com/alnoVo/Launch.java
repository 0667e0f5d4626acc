/*
 * Boots the app under Robolectric and follows its start screens. It starts the StubServer once for
 * the class, reads the launcher intent from the package manager and builds that activity. It then
 * lets the main looper run, prints the view tree and writes a screenshot. Next it advances the
 * looper clock five seconds and, if the launcher started another activity, builds that one too and
 * repeats. Native graphics mode lets PixelCopy return drawn pixels. settle, save and dump are
 * package-private statics, and Screens reuses dump.
 */
package com.alnoVo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric: the Application from the manifest, then its launcher
 * activity, and follows the launcher to the screen it opens (the home); prints the shown view trees
 * and saves screenshots (splash.png, launch.png). Runs only on request:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private static StubServer server;

    /** The backend stand-in, with the proxy setting pointed at it, before the Application starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stopForApp();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName() + " package=" + app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity;
        // the next line would then throw a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = launch.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            // Only a missing class becomes a readable failure. asSubclass throws
            // ClassCastException if the named class is not an Activity.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail("the launcher activity " + name + " named in the manifest is missing");
            // fail always throws, so this return never runs; it lets the compiler treat cls as
            // definitely assigned below.
            return;
        }
        // setup takes the activity through create, start and resume to visible. Passing the launch
        // intent gives it the same intent the system would.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("launcher activity " + activity.getClass().getName());
        settle(1000);
        dump(activity.getWindow().getDecorView(), "");
        System.out.println("screenshot " + save(activity, "splash.png"));
        // the splash's timer runs out and it opens the next screen (the home)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Robolectric only records a started intent; it never creates the next activity. The
        // activity is therefore built by hand from the intent's component. When nothing was
        // started, next is null and the launcher's tree is dumped a second time.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("then " + activity.getClass().getName());
            settle(3000);
        }
        dump(activity.getWindow().getDecorView(), "");
        System.out.println("screenshot " + save(activity, "launch.png"));
    }

    /** Runs the main looper for a while so that replies of background work post back. */
    static void settle(long millis) throws InterruptedException {
        // Loops on the wall clock because background threads reply in real time; idle() runs only
        // tasks already due and leaves the looper clock where it is. Example: settle(1000) makes
        // about 100 rounds of idle plus a 10 ms sleep.
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static File save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view. If the window was never laid out, width or height is
        // 0 and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // One-element array so the lambda can store the result code. The -1 stays if the callback
        // never ran, which also fails the check below.
        int[] result = {-1};
        PixelCopy.request(activity.getWindow(), bitmap, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        // PixelCopy reports through the handler on the main looper, so that looper must be idled
        // before result[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (result[0] != PixelCopy.SUCCESS) {
            fail("PixelCopy failed: " + result[0]);
        }
        // The screenshot.dir system property overrides the directory. The default is relative to
        // the working directory, and mkdirs does nothing if it already exists.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void dump(View v, String indent) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Only ids whose top byte is 0x7f, the package id of the app's own resources, are named.
        // Framework ids and ids generated at run time, which have a different top byte, are left
        // out.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
            line.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Prints the laid-out size, so [0x0] marks a view that was never measured.
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Each level down adds two spaces of indent.
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
