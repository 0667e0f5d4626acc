/*
 * Wraps a VideoView in an inflated layout with a title, back control and play button. setVideo
 * loads a file, then setVideoPosition seeks and either starts playing or shows the play button.
 * Which one depends on needPlay, which setIsNeedPlay changes and play() sets back to true. The
 * back control only forwards to the registered OnBackClickListener.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.veltevio.sdk.group.widget.OnBackClickListener;
import com.xxnews.R;

/**
 * Full-screen player of a local video file: title bar with back button, the video, and a play
 * button while it is paused. The owner pauses it and restores the position (setVideoPosition).
 */
public class LocalVideoView extends FrameLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    private VideoView videoView;
    private TextView titleText;
    private View playButton;
    private OnBackClickListener backListener;
    /**
     * Starts true, so a position restored without a prior setIsNeedPlay(false) resumes playing.
     */
    private boolean needPlay = true;

    public LocalVideoView(Context context) {
        super(context);
        init(context);
    }

    public LocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated into this view; the ids looked up below must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.xx_widget_local_video_view, this);
        videoView = (VideoView) findViewById(R.id.local_video_view);
        titleText = (TextView) findViewById(R.id.local_video_title);
        playButton = findViewById(R.id.local_video_play);
        findViewById(R.id.local_video_back).setOnClickListener(this);
        playButton.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
    }

    /**
     * Opens the file and shows its name as the title.
     */
    public void setVideo(String path, String name) {
        titleText.setText(name);
        // Only sets the source; playback starts through setVideoPosition or the play button.
        videoView.setVideoPath(path);
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Seeks to the position (ms) and plays on from there unless playing was turned off.
     */
    public void setVideoPosition(int position) {
        // setIsNeedPlay must come before this call, as the flag is read here.
        videoView.seekTo(position);
        if (needPlay) {
            play();
        } else {
            playButton.setVisibility(VISIBLE);
        }
    }

    /**
     * false: the video stays paused when it comes back (the user had paused it).
     */
    public void setIsNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    public void setOnClickBackCallBack(OnBackClickListener listener) {
        backListener = listener;
    }

    private void play() {
        // Once played, later restores resume playback until setIsNeedPlay(false) is called again.
        needPlay = true;
        playButton.setVisibility(GONE);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.local_video_back) {
            if (backListener != null) {
                backListener.onBackClick();
            }
        } else if (v.getId() == R.id.local_video_play) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // needPlay stays as it was, so a later setVideoPosition with needPlay true plays again.
        playButton.setVisibility(VISIBLE);
    }
}
