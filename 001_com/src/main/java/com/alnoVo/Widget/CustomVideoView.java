/*
 * Plays a video from a URL inside this view and drives its overlay: a play button, seek bar, time
 * text, zoom button, and loading, no-network and no-data panels run by a StatusManager. startVideo
 * must run first, because it creates the player for type 10 (VideoView) or type 11
 * (FensterVideoView), binds the control listeners and builds the status manager that most other
 * methods use. A 500 ms Timer then polls the player on a background thread and posts messages to
 * the handler, which updates progress, hides idle controls and switches the loading state on the
 * UI thread. Player callbacks, taps and the retry runnable move between these same states.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.veltevio.sdk.group.widget.OnBackClickListener;
import com.veltevio.sdk.group.widget.fenster.view.FensterVideoView;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.LoadingStatus;
import com.garrofen.utils.StatusManager;
import com.garrofen.utils.StatusManagerBuilder;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

@SuppressLint({"NewApi", "HandlerLeak", "SimpleDateFormat"})
public class CustomVideoView extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    // Only one of videoView and fensterView is created, chosen by videoType; player points at
    // whichever exists, so shared code goes through MediaPlayerControl.
    VideoView videoView;
    FensterVideoView fensterView;
    MediaController.MediaPlayerControl player;

    StatusManager statusManager;

    private View titleLayout;

    private RelativeLayout zoomButton;

    private View noNetView;

    private View noDataView;

    private View blockView;

    private FrameLayout videoContainer;

    View bottomView;

    private TextView titleView;

    private SeekBar seekBar;

    private TextView timeView;

    private RelativeLayout rootView;

    View playButton;

    // Formats positions in milliseconds as minutes and seconds; with the UTC zone set in
    // initViews, 75000 ms shows as 01:15. Only mm:ss is printed, so the hour part of a position of
    // an hour or more is not shown.
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    private Date currentDate = new Date();

    private Date durationDate = new Date();

    private Timer hideTimer = null;

    // Set when the view is detached while the timer runs, so it is started again on attach.
    private boolean hideTimerStoppedOnDetach = false;

    // Seconds the controls have stayed visible during playback without a touch; the timer adds 0.5
    // per tick, and touches, pause and toggling reset it to 0.
    double idleSeconds = 0;

    Context context;

    String videoUrl;

    int videoType;

    boolean fullScreen = false;

    // Set by onError; the next tap on the play button or seek bar reloads the video instead of
    // acting normally, then clears it.
    boolean errorState = false;

    private boolean showTitle = false;

    OnBackClickListener backCallBack;

    private AlphaAnimation fadeOut;

    // When true, a lost network blocks play and seek taps with a toast, and a stall with no
    // network shows a toast and enters the error state.
    boolean showNetError = true;

    // Told about fullscreen changes by setFullStatus, with 1 for entering and 0 for leaving.
    private Observer fullScreenObserver = null;

    // When true, showing or hiding the controls leaves the title bar as it is.
    private boolean keepTitleVisible = false;

    public CustomVideoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_post_detail_header_video, this);
        // Half-second fade used when the controls auto-hide.
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);

        initViews();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_post_detail_header_video, this);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);

        initViews();
    }

    public void setOnClickBackCallBack(OnBackClickListener listener) {
        this.backCallBack = listener;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setVideoTitle(String text) {
    }

    // The UTC zone makes elapsed milliseconds format as durations; in a zone such as UTC+5:30, 0
    // ms would print as 30:00 instead of 00:00.
    private void initViews() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        titleLayout = findViewById(R.id.view_post_detail_header_video_title_layout);
        titleView = (TextView) findViewById(R.id.view_post_detail_header_video_title);
        bottomView = findViewById(R.id.view_post_detail_header_bottom_view);
        playButton = findViewById(R.id.view_post_detail_header_video_play);
        seekBar = (SeekBar) findViewById(R.id.view_post_detail_header_video_seekbar);
        timeView = (TextView) findViewById(R.id.view_post_detail_header_video_time);
        zoomButton = (RelativeLayout) findViewById(R.id.view_post_detail_header_video_zoom);
        blockView = findViewById(R.id.view_post_detail_header_video_block_view);

        noDataView = findViewById(R.id.nodata);
        noNetView = findViewById(R.id.nonet);

        videoContainer = (FrameLayout) findViewById(R.id.view_post_detail_header_video_view);

        rootView = (RelativeLayout) findViewById(R.id.view_root);
        titleView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when hosted directly in an Activity: in fullscreen the title tap
                // leaves fullscreen, otherwise it closes the Activity.
                if (CustomVideoView.this.context instanceof Activity) {
                    if (fullScreen) {
                        setFullStatus(false);
                    } else {
                        ((Activity) CustomVideoView.this.context).finish();
                    }
                }

            }
        });

    }

    // Returns false and does nothing else for a type other than 10 or 11. For the two known types
    // it adds a player view filling the container, registers this view as its prepared, error and
    // completion listener, then seeks to startTime and starts; onPrepared later ends the loading
    // state.
    public boolean startVideo(int videoType, String videoUrl, double startTime, boolean needShowTimeAndZoom) {
        this.videoType = videoType;
        this.videoUrl = videoUrl;

        zoomButton.setVisibility(needShowTimeAndZoom ? View.VISIBLE : View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        boolean isStarted = false;

        switch (videoType) {
            case 10:
                videoView = new VideoView(context);
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoContainer.addView(videoView, params);
                player = videoView;
                videoView.setOnPreparedListener(this);
                videoView.setOnErrorListener(this);
                videoView.setOnCompletionListener(this);
                // Must follow the player assignment, since setStatusManager seeks through player.
                setStatusManager(startTime);
                play();

                isStarted = true;
                break;
            case 11:
                fensterView = new FensterVideoView(context);
                fensterView.setVideo(videoUrl, 0);
                videoContainer.addView(fensterView, params);
                player = fensterView;
                fensterView.setOnPreparedListener(this);
                fensterView.setOnErrorListener(this);
                fensterView.setOnCompletionListener(this);

                setStatusManager(startTime);
                play();

                isStarted = true;
                break;
            default:
                break;
        }
        return isStarted;
    }

    // Binds listeners and builds the status manager before the seek so retry and loading state
    // exist; startTime is in seconds and becomes milliseconds, so 12.5 gives seekTo(12500).
    private void setStatusManager(double startTime) {
        bindListeners();
        // The retry action is playRunnable, which creates or restarts the player view.
        statusManager = new StatusManagerBuilder().setLoadingView(blockView).setNoDataView(noDataView).setNoNetView(noNetView).setRetryRunnable(playRunnable).build();

        statusManager.setStatus(LoadingStatus.Loading);
        player.seekTo((int) (startTime * 1000));
    }

    // Resets the source on the player view made by startVideo and starts again in the loading
    // state; it relies on that view existing and returns false without change for any other type.
    public boolean reload() {
        boolean isStarted = false;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (videoType == 10) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            isStarted = true;
        } else if (videoType == 11) {
            fensterView.setVideo(videoUrl, 0);
            isStarted = true;
        }
        if (isStarted) {
            statusManager.setStatus(LoadingStatus.Loading);
            play();
        }
        return isStarted;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Restarts polling for each prepared source; startHideTimer cancels the old timer, so a
        // reload does not stack timers.
        startHideTimer();

        statusManager.setStatus(LoadingStatus.Finish);

    }

    // Cancels any running timer first so only one poller exists, then polls every 500 ms from time
    // 0.
    private void startHideTimer() {
        if (hideTimer != null) {
            try {
                hideTimer.cancel();
                hideTimer.purge();
                hideTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            private int lastPosition = 0;

            @Override
            public void run() {
                // Counts idle time only while controls show and the video plays. From 0 it takes
                // six ticks to reach 3, so the seventh tick, about 3.5 s after the last reset,
                // hides the controls; once hidden, counting stops.
                if (bottomView.getVisibility() == View.VISIBLE && player.isPlaying()) {
                    if (idleSeconds >= 3) {
                        handler.sendEmptyMessage(HANDLER_INT_HIDE_CONTROLS);
                    } else {
                        idleSeconds += 0.5;
                    }
                }
                // The timer runs off the UI thread, so view updates go through the handler.
                handler.sendEmptyMessage(HANDLER_INT_UPDATE_PROGRESS);
                try {
                    // A playing video that advanced less than 250 ms during a 500 ms tick counts
                    // as stalled: with no network it reports an error, otherwise it shows loading.
                    // lastPosition starts at 0, so the first tick near the start also counts as a
                    // stall.
                    if (player.isPlaying() && Math.abs(lastPosition - player.getCurrentPosition()) < 250) {// 网络卡顿时
                        if (!NetworkUtils.isNetworkConnected(context)) {
                            if (showNetError) {
                                Message.obtain(handler, HANDLER_INT_SHOW_TOAST, getResources().getString(R.string.net_error)).sendToTarget();
                            }
                        } else {
                            handler.sendEmptyMessage(HANDLER_INT_SHOW_LOADING);
                        }
                    } else if (player.isPlaying()) {
                        // Playback moved normally, so a loading panel shown for a stall is
                        // cleared.
                        handler.sendEmptyMessage(HANDLER_INT_HIDE_LOADING);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If the player throws here, 0 is stored and the next comparison uses it.
                    lastPosition = player.getCurrentPosition();
                } catch (Exception e) {
                    lastPosition = 0;
                }
            }
        }, 0, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling only if onDetachedFromWindow stopped a running timer.
        if (hideTimerStoppedOnDetach) {
            hideTimerStoppedOnDetach = false;
            startHideTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling while off screen so the timer does not keep posting messages for a
        // detached view.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
            hideTimer = null;
            hideTimerStoppedOnDetach = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Pauses at the end so the play icon and controls return, but leaves the player alone
        // while a no-network or no-data panel is shown.
        if ((statusManager.getStatus() != LoadingStatus.NoNet) && (statusManager.getStatus() != LoadingStatus.NoData)) {
            pause();
        }
    }

    // Also called by the handler with a null player and zeros after a stall without network.
    // Clears loading, marks the error state so the next tap reloads, and shows the controls with
    // the bar at 0.
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        statusManager.setStatus(LoadingStatus.Finish);
        errorState = true;
        pause();
        seekBar.setProgress(0);
        setControlsVisible(true);
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    public int getVideoPosition() {
        return player.getCurrentPosition();
    }

    // Runs on the UI thread each tick. With max 100, position 30000 and duration 120000, progress
    // is 25; the buffer percentage is scaled to the same max. A zero duration skips both bars but
    // still sets the text.
    final void updateProgress() {
        int position = player.getCurrentPosition();
        int duration = player.getDuration();

        currentDate.setTime(position);
        durationDate.setTime(duration);

        timeView.setText(timeFormat.format(currentDate) + "/" + timeFormat.format(durationDate));

        if (duration != 0) {
            seekBar.setProgress(position * seekBar.getMax() / duration);
            seekBar.setSecondaryProgress(player.getBufferPercentage() * seekBar.getMax() / 100);
        }
    }

    /**
     * Register all event listeners.
     */
    private void bindListeners() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: no network blocks the tap, then an earlier error reloads,
                // then play and pause toggle. Pausing restarts the idle count.
                if (!isNetworkAvailable(context) && showNetError) {
                    pause();
                    ToastUtils.show(context, getResources().getString(R.string.net_error));

                } else if (errorState) {
                    reload();
                    errorState = false;
                } else if (player.isPlaying()) {
                    pause();
                    idleSeconds = 0;
                } else {
                    // At the end of the video the position equals the duration, so playback
                    // restarts from 0.
                    if (player.getCurrentPosition() == player.getDuration()) {
                        player.seekTo(0);
                    }
                    play();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Both flags last one drag: tracking says the drag began normally, resumeAfterSeek
            // says whether to start again after it.
            boolean tracking = false;

            boolean resumeAfterSeek = false;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (tracking) {
                    // Maps the bar back to milliseconds; progress 25 of max 100 on a 120000 ms
                    // video seeks to 30000. A drag blocked at its start leaves tracking false and
                    // skips this.
                    int sec = (seekBar.getProgress()) * player.getDuration() / seekBar.getMax();
                    player.seekTo(sec);
                    if (resumeAfterSeek) {
                        player.start();
                    }
                }
                tracking = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


                if (!isNetworkAvailable(context) && showNetError) {
                    pause();
                    ToastUtils.show(context, getResources().getString(R.string.net_error));

                } else if (errorState) {
                    reload();
                    errorState = false;
                } else {
                    tracking = true;
                    // Pauses during the drag and remembers whether it was playing so
                    // onStopTrackingTouch can resume.
                    resumeAfterSeek = player.isPlaying();
                    player.pause();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        zoomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both directions pause first; setFullStatus only swaps the zoom icon and notifies
                // fullScreenObserver.
                if (fullScreen) {
                    pause();
                    setFullStatus(false);
                } else {

                    pause();
                    setFullStatus(true);

                }
            }
        });

        bottomView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch reach the controls, while any touch on the bar
                // keeps them from auto-hiding.
                idleSeconds = 0;
                return false;
            }
        });
    }

    // Only updates the flag, notifies the observer and swaps the zoom icon; the title tap also
    // calls it to leave fullscreen.
    public void setFullStatus(boolean fullStatus) {
        if (fullStatus) {
            fullScreen = true;
            if (fullScreenObserver != null) {
                fullScreenObserver.update(null, 1);
            }
            zoomButton.setBackgroundResource(R.drawable.icon_video_zoom_out);
        } else {
            fullScreen = false;
            if (fullScreenObserver != null) {
                fullScreenObserver.update(null, 0);
            }
            zoomButton.setBackgroundResource(R.drawable.icon_video_zoom);
        }
    }

    public boolean getFullStatus() {
        return fullScreen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap toggles the controls; either way the idle count restarts.
        if (bottomView.getVisibility() == View.VISIBLE) {
            idleSeconds = 0;
            bottomView.setVisibility(View.GONE);
            if (!keepTitleVisible) {
                titleLayout.setVisibility(View.GONE);
            }
        } else {
            idleSeconds = 0;
            setControlsVisible(true);
        }
        return super.onTouchEvent(event);
    }

    // Showing is immediate; hiding starts the fade and marks the views gone. Each branch does
    // nothing when the bar is already in the target state.
    private void setControlsVisible(boolean visible) {

        if (visible) {
            if (bottomView.getVisibility() != View.VISIBLE) {
                bottomView.setVisibility(View.VISIBLE);
                if (!keepTitleVisible) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (bottomView.getVisibility() == View.VISIBLE) {
            bottomView.startAnimation(fadeOut);
            if (!keepTitleVisible) {
                titleLayout.startAnimation(fadeOut);
            }
            bottomView.setVisibility(View.GONE);
            if (!keepTitleVisible) {
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    private int getAndroidOSVersion() {
        int osVersion = Build.VERSION.SDK_INT;

        Logger.log("CustomVideoView", "SDK version:" + osVersion);
        return osVersion;
    }

    public void play() {
        player.start();
        playButton.setBackgroundResource(R.drawable.icon_video_pause);
    }

    // Also shows the controls and resets the idle count; since the timer counts only during
    // playback, controls stay up while paused.
    public void pause() {
        player.pause();
        playButton.setBackgroundResource(R.drawable.icon_video_play);
        setControlsVisible(true);
        idleSeconds = 0;
    }

    public MediaController.MediaPlayerControl getControl() {
        return player;
    }

    private static final int HANDLER_INT_HIDE_LOADING = 102;

    private static final int HANDLER_INT_SHOW_LOADING = 101;

    private static final int HANDLER_INT_HIDE_CONTROLS = 1455;

    private static final int HANDLER_INT_UPDATE_PROGRESS = 1457;

    private static final int HANDLER_INT_SHOW_TOAST = 201;

    // Built with the no-argument Handler constructor, so it is bound to the looper of the thread
    // that creates this view, where all timer messages land.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_INT_HIDE_LOADING:
                    // These two messages only move between Loading and Finish, so they never
                    // replace a no-network or no-data panel.
                    if (statusManager.getStatus() == LoadingStatus.Loading) {
                        statusManager.setStatus(LoadingStatus.Finish);
                    }
                    break;
                case HANDLER_INT_SHOW_LOADING:
                    if (statusManager.getStatus() == LoadingStatus.Finish) {
                        statusManager.setStatus(LoadingStatus.Loading);
                    }
                    break;
                case HANDLER_INT_HIDE_CONTROLS:
                    setControlsVisible(false);
                    break;
                case HANDLER_INT_UPDATE_PROGRESS:
                    updateProgress();
                    break;
                case HANDLER_INT_SHOW_TOAST:
                    // After the toast, onError puts the view in the error state so the next tap
                    // reloads.
                    ToastUtils.show(context, (String) msg.obj);
                    onError(null, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };


    // Retry action for the status manager. With no player view yet it starts a new one from 0 with
    // the zoom button shown; otherwise it resets the source on the existing view and starts it in
    // the loading state.
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoType == 10) {
                if (videoView == null) {
                    startVideo(10, videoUrl, 0, true);// 重新开始视频，但是不要奇怪进度条
                } else {
                    videoView.setVideoURI(Uri.parse(videoUrl));

                    videoView.start();
                    playButton.setBackgroundResource(R.drawable.icon_video_pause);
                    statusManager.setStatus(LoadingStatus.Loading);
                }
            } else if (videoType == 11) {
                if (fensterView == null) {
                    startVideo(11, videoUrl, 0, true);
                } else {
                    fensterView.setVideo(videoUrl, 0);

                    fensterView.start();
                    playButton.setBackgroundResource(R.drawable.icon_video_pause);
                    statusManager.setStatus(LoadingStatus.Loading);
                }


            }
        }
    };

    // Returns false for a null context or when there is no active network; otherwise reports
    // whether the active network is available.
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            } else {
                return false;
            }
        }
        return false;
    }

    // Whole seconds, truncated: 12999 ms gives 12. Returns 0 before startVideo has created a
    // player.
    public int getCurrentTime() {
        return player == null ? 0 : player.getCurrentPosition() / 1000;
    }
}
