/*
 * Static helpers for the start-screen tests. await and settle drive the main looper while
 * background replies arrive in real time. texts, find and hasText walk a view tree depth-first in
 * child order, and dump prints it. The class holds no state and cannot be instantiated.
 */
package com.alnoVo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests of the start screens share: waiting for replies and reading what is on screen. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (replies of the stand-in arrive on worker threads);
     * its clock moves with the wall clock, for delayed posts. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The limit is 20 s of wall-clock time. Each round moves the looper clock 10 ms, runs what
        // is due, checks the condition and sleeps 10 ms, so delayed posts fire at about real
        // speed. The condition is checked only after idling, so even a condition already true
        // costs one round.
        long until = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws, so running out of time ends the test with the waited-for description in the
        // message.
        fail("not within 20 s: " + what);
    }

    /** Runs the main looper for a while (a reply that changes nothing has arrived by then). */
    public static void settle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            // Unlike await, idle() does not move the looper clock; only tasks already due run, so
            // delayed posts stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and hidden views are skipped with their whole subtree, so the
        // list holds only visible, non-empty text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    /** The first text view under root whose text is exactly text, or null. */
    public static View find(View root, String text) {
        // Unlike texts, find and hasText do not check visibility, so hidden views can match too.
        // contentEquals compares characters, so styled text matches its plain string. The root is
        // tested before its children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a text view under root holds text. */
    public static boolean hasText(View root, String text) {
        // A substring match, unlike find's exact one; the search stops at the first text view that
        // contains the text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Prints the shown view tree (as Launch does). */
    public static void dump(View root) {
        // Launch.dump is package-private; Screens can call it because both classes are in
        // com.alnoVo.
        Launch.dump(root, "");
    }
}
