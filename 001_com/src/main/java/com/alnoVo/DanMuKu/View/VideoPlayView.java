/*
 * Full-screen floating video player. The constructor takes the URL as its extra argument, puts a
 * VideoPlayerView inside the video_view frame and starts playing at once. onPausePlayback stores
 * the position in the static savedPosition and onResumePlayback reads it back, so a pause must
 * come before a resume for the position to carry over. Back, from the key or from the player's own
 * back control, returns to the previous floating view.
 */
package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.veltevio.sdk.group.widget.OnBackClickListener;
import com.veltevio.sdk.group.widget.VideoPlayerView;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

@SuppressLint("NewApi")
public class VideoPlayView extends BaseFloatView {

    private VideoPlayerView videoPlayer;
    private String videoUrl;
    /**
     * Static, so it is shared by all instances; each resume sets it back to 0.
     */
    public static int savedPosition = 0;

    public VideoPlayView(Context context,Object o) {
        super(context);
        // The extra argument must be a String URL, or the cast throws.
        videoUrl = (String) o;
        LayoutInflater.from(this.context).inflate(R.layout.view_danmuku_video_play, this);
        initData();
        initPlayer();
        setupExtras();
    }

    private void initData() {


    }

    public void onResumePlayback() {
        Logger.debug("VideoPlayView", "onResume onResume");
        // Seeks before playing so playback continues where the last pause stopped. It then clears
        // the position, so a later resume without a pause starts at 0.
        videoPlayer.seekTo(savedPosition);
        videoPlayer.play();
        Logger.debug("VideoPlayView", "mVideoPosition: " + savedPosition);
        savedPosition = 0;
    }

    public void onPausePlayback() {
        Logger.debug("VideoPlayView", "onPause onPause");
        videoPlayer.pause();
        // Read after pausing, so the stored value is where playback actually stopped.
        savedPosition = videoPlayer.getVideoPosition();
        Logger.debug("VideoPlayView", "mVideoPosition: " + savedPosition);
    }

    private void initPlayer() {
        Logger.debug("VideoPlayView", "initWidget");
        videoPlayer = new VideoPlayerView(context);
        ((FrameLayout) findViewById(R.id.video_view)).addView(videoPlayer);
        videoPlayer.playVideo(videoUrl);
        videoPlayer.play();
        // The empty click listener makes the frame clickable, so taps on it are consumed rather
        // than passed on.
        findViewById(R.id.video_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        videoPlayer.setOnClickBackCallBack(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                DanMuKuViewManager.backToLastView();
            }
        });

    }

    private void setupExtras() {
    }
    @Override
    public void hide() {
        // Only hides any soft keyboard; playback is not paused here.
        ActivityStack.hideSoftInput(context, this);
    }

    @Override
    public void destroy() {
        if (null != videoPlayer) {
            // Stops the player's progress timer, then drops the reference to the player.
            videoPlayer.stopTimer();
            videoPlayer = null;
        }
    }

    @Override
    protected void onBlankClick() {
        super.onBlankClick();
    }

    @Override
    public void attach() {

        visibleFlag = true;
        winLayoutParams = new WindowManager.LayoutParams();
        focusFlag = false;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it. The
        // window spans the full screen through MATCH_PARENT width and height.
        winLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DanMuKuViewManager.backToLastView();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
