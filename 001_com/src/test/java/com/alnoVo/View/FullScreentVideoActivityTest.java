package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.alnoVo.Widget.LocalVideoView;
import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The full-screen player as My videos opens it for a local recording (VideoItemListener.onItemClick). */
@RunWith(RobolectricTestRunner.class)
public class FullScreentVideoActivityTest {

    @Test
    public void aLocalVideoPlaysOnFromWhereItWasPaused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreentVideoActivity.class)
                .putExtra("VIDEO_PATH", "/sdcard/recordings/run1.mp4").putExtra("IS_NEED_NET", false);
        ActivityController<FullScreentVideoActivity> controller = Robolectric.buildActivity(FullScreentVideoActivity.class, intent).setup();
        VideoView video = ((LocalVideoView) controller.get().findViewById(R.id.video_view)).getVideoView();
        assertEquals("/sdcard/recordings/run1.mp4", shadowOf(video).getVideoPath());

        video.start();
        video.seekTo(7000);
        controller.pause();
        assertTrue(!video.isPlaying());
        video.seekTo(0);
        controller.resume();
        assertEquals(7000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }
}
