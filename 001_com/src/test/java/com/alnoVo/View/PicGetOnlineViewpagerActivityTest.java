/*
 * Drives the picture viewer through Robolectric. An intent carries an array of picture urls and a
 * start position, the activity is built and set up, and the main looper is drained before the page
 * counter is read. One test checks that the counter follows the pager; the other checks that an
 * empty array makes the activity finish during setup.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture viewer: a pager of pictures by url, opened at a position, with an "n/N" counter. */
@RunWith(RobolectricTestRunner.class)
public class PicGetOnlineViewpagerActivityTest {

    @Test
    public void theViewerOpensAtItsPositionAndSwipesOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicGetOnlineViewpagerActivity.class)
                .putExtra("urls", new String[] {"http://cdn.assistant.example/banners/banner1.png",
                        "http://cdn.assistant.example/banners/banner2.png", "http://cdn.assistant.example/icons/game1.png"})
                .putExtra("position", 1);
        PicGetOnlineViewpagerActivity viewer = Robolectric.buildActivity(PicGetOnlineViewpagerActivity.class, intent).setup().get();
        // Drains the posted main-thread work so the counter shows the start position before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = (TextView) viewer.findViewById(R.id.tv_page);
        // Position 1 is zero-based, so with three urls the counter shows one past it out of three:
        // 2/3.
        assertEquals("2/3", counter.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewpager_pic)).setCurrentItem(2);
        // Moving to index 2 fires a page change, and idling lets the counter update to 3/3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void withoutPicturesTheViewerCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicGetOnlineViewpagerActivity.class)
                .putExtra("urls", new String[0]);
        // No position extra is given here: an empty url array is enough for setup to leave the
        // activity finishing.
        assertTrue(Robolectric.buildActivity(PicGetOnlineViewpagerActivity.class, intent).setup().get().isFinishing());
    }
}
