/*
 * An embedded video player with a play button, seek bar, time label, zoom button and title bar,
 * plus loading, no-data and no-network overlays driven by a StatusManager. startPlayer creates
 * either a system VideoView or a FensterVideoView and stores it as playerControl, through which
 * every later play, pause, seek and progress call goes, so it must run before them. Once the
 * player is prepared, a 500 ms Timer ticks on its own thread and posts messages to handler, which
 * updates progress, toggles the loading overlay, auto-hides the controls or reports errors on the
 * UI thread. hideCounter is shared between those ticks and the touch and pause paths, which reset
 * it to 0. The owner calls stopTimer to end the ticks.
 */
package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds3;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.widget.fenster.view.FensterVideoView;
import com.garrofen.utils.LoadingStatus;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StatusManager;
import com.garrofen.utils.StatusManagerBuilder;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 视频播放器视图
 * 
 */
@SuppressLint({ "NewApi", "HandlerLeak", "SimpleDateFormat" })
public class VideoPlayerView extends FrameLayout
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	/** 系统VideoView */
	private static final int VIDEO_TYPE_SYSTEM = 10;
	/** FensterVideoView */
	private static final int VIDEO_TYPE_FENSTER = 11;

	VideoView videoView;
	FensterVideoView fensterVideoView;
	// Records which player startPlayer built, so that reloadVideo and restartRunnable act on the
	// matching field.
	int videoType;
    String videoUrl;

	View playButton;
	private RelativeLayout zoomButton;
	View bottomView;
	private View titleLayout;
	private ImageView titleImage;
	private TextView timeText;
	private SeekBar seekBar;
	private View blockView;
	private View noDataView;
	private View noNetView;

	private FrameLayout videoContainer;
	private FrameLayout rootLayout;
	// Formatted in UTC so that a millisecond count reads as elapsed time, for example 125000 ms
	// shows 02:05. With no hour field, 3725000 ms also shows 02:05.
	private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
	private Date positionDate = new Date();
	private Date durationDate = new Date();
	private Timer progressTimer = null;
	/**
	 * bottom view 隐藏计数
	 */
	double hideCounter = 0;

	boolean fullStatus = false;
	// Set by onError. The next play-button tap or seek-bar touch then calls reloadVideo instead of
	// its normal action and clears the flag.
	boolean hasError = false;
	private boolean showTitle = false;
	// playVideo sets this false. While false, lost connectivity neither blocks the play button and
	// seek bar nor raises the timer's network error.
	boolean checkNetwork = true;
	private Observer fullStatusObserver = null;
	private AlphaAnimation fadeAnimation;
	private boolean titleHidden = false;
	
	Context context;
	MediaController.MediaPlayerControl playerControl;

    /**
     * 加载状态管理器
     */
    StatusManager statusManager;

	// Listeners are not bound here. setStatusManager binds them once a player exists, so the
	// controls do nothing before startPlayer.
	public VideoPlayerView(Context context) {
		super(context);
		this.context= context;
		inflate(context, LayoutIds.view_post_detail_header_video, this);
		fadeAnimation = new AlphaAnimation(1f, 0f);
		fadeAnimation.setDuration(500);
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		findViews();
	}

	OnBackClickListener backCallBack;

	public void setOnClickBackCallBack(OnBackClickListener callBack) {
		this.backCallBack = callBack;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public void setVideoTitle(final String title) {
	}
	
	// titleHidden also stops setControlsVisible and onTouchEvent from showing or animating the
	// title again later.
	public void setIsTitleHide(boolean isTitleHide){
		this.titleHidden = isTitleHide;
		if(isTitleHide){
			titleLayout.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		titleLayout = findViewById(ResourceIds2.view_post_detail_header_video_title_layout);
		titleImage = (ImageView) findViewById(ResourceIds2.view_post_detail_header_video_title);
		bottomView = findViewById(ResourceIds2.view_post_detail_header_bottom_view);
		playButton = (View) findViewById(ResourceIds2.view_post_detail_header_video_play);
		seekBar = (SeekBar) findViewById(ResourceIds2.view_post_detail_header_video_seekbar);
		timeText = (TextView) findViewById(ResourceIds2.view_post_detail_header_video_time);
		zoomButton = (RelativeLayout) findViewById(ResourceIds2.view_post_detail_header_video_zoom);
		blockView = findViewById(ResourceIds2.view_post_detail_header_video_block_view);
		noDataView = findViewById(ResourceIds2.nodata);
		noNetView = findViewById(ResourceIds2.nonet);
		videoContainer = (FrameLayout) findViewById(ResourceIds2.view_post_detail_header_video_view);
		rootLayout = (FrameLayout) findViewById(ResourceIds2.view_root);
		titleImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (backCallBack != null) {
					backCallBack.onBackClick();
				}
			}
		});
	}

	// Uses the system VideoView, starts at position 0, hides the zoom button and turns off network
	// checking.
	public boolean playVideo(String videoUrl) {
		return playVideoWithNetCheck(videoUrl, false);
	}

	public boolean playVideoWithNetCheck(String videoUrl, boolean checkNet) {
		this.checkNetwork = checkNet;
		return startPlayer(VIDEO_TYPE_SYSTEM, videoUrl, 0d,
				false);
	}

	// 自定义播放器，传Observer以处理全屏状态变化
	public boolean playVideoWithObserver(String videoUrl, double progress,
			Observer observer) {
		this.fullStatusObserver = observer;
		Log.e("CustomVideoView", "os ver: " + getAndroidOSVersion());
		// API levels below 14 use the system VideoView and newer ones use FensterVideoView.
		// progress is in seconds.
		if (getAndroidOSVersion() < 14) {
			return startPlayer(VIDEO_TYPE_SYSTEM, videoUrl,
					progress, true);
		} else {
			return startPlayer(VIDEO_TYPE_FENSTER, videoUrl,
					progress, true);
		}
	}

	// 播放器逻辑总入口
	public boolean startPlayer(int videoType, String videoUrl, double progress,
			boolean needZoomIn) {
		// These fields and the zoom visibility are set even when an unknown type then returns
		// false. Each successful call adds a new player view to videoContainer.
		this.videoType= videoType;
        this.videoUrl= videoUrl;
		zoomButton.setVisibility(needZoomIn ? View.VISIBLE : View.GONE);
		final android.widget.FrameLayout.LayoutParams videoParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoParams.gravity = Gravity.CENTER;
		switch (videoType) {
		case VIDEO_TYPE_SYSTEM:// 低版本使用系统VideoView
			videoView = new VideoView(this.context);
			videoView.setVideoURI(Uri.parse(videoUrl));
			videoContainer.addView(videoView, videoParams);
			playerControl = videoView;
			videoView.setOnPreparedListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnCompletionListener(this);
			// Listeners are bound and the loading overlay is shown before play, and the seek
			// happens before start.
			setStatusManager(progress);
			play();
			break;
		case VIDEO_TYPE_FENSTER:// 高版本使用FensterVideoView
			fensterVideoView = new FensterVideoView(this.context);
			fensterVideoView.setVideo(videoUrl, 0);
			videoContainer.addView(fensterVideoView, videoParams);
			playerControl = fensterVideoView;
			fensterVideoView.setOnPreparedListener(this);
			fensterVideoView.setOnErrorListener(this);
			fensterVideoView.setOnCompletionListener(this);
			setStatusManager(progress);
			play();
			break;
		default:
			return false;
		}
		return true;
	}

	private void setStatusManager(double progress) {
		bindListeners();
		statusManager= (new StatusManagerBuilder())
				.setLoadingView(blockView)
				.setNoDataView(noDataView)
				.setNoNetView(noNetView)
				.setRetryRunnable(restartRunnable)
				.build();
		statusManager.setStatus(LoadingStatus.Loading);
        // Seconds to milliseconds, truncated: 12.5 becomes 12500.
        playerControl.seekTo((int) (progress * 1000));
	}

	public boolean reloadVideo() {
		android.widget.FrameLayout.LayoutParams videoParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoParams.gravity = Gravity.CENTER;
		boolean success = false;
		// Reuses the player made by startPlayer and only resets its source. It returns false,
		// without touching the overlay, if no known type was started.
		if (videoType == VIDEO_TYPE_SYSTEM) {
			videoView.setVideoURI(Uri.parse(videoUrl));
			success = true;
		} else if (videoType == VIDEO_TYPE_FENSTER) {
			fensterVideoView.setVideo(videoUrl, 0);
			success = true;
		}
		if (success) {
			statusManager.setStatus(LoadingStatus.Loading);
			play();
		}
		return success;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		// A reload prepares again and calls this again, so the old timer is cancelled first to
		// keep a single ticking task.
		if (progressTimer != null) {
			try {
				progressTimer.cancel();
				progressTimer.purge();
				progressTimer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		progressTimer = new Timer();
		progressTimer.schedule(new TimerTask() {
			int lastPosition = 0;

			@Override
			public void run() {
				// The counter rises 0.5 per 500 ms tick while the controls show during playback.
				// It reaches 3 after six ticks, and the next tick sends the hide, about 3.5 s
				// after the reset.
				if (bottomView.getVisibility() == View.VISIBLE && playerControl.isPlaying()) {// 已经显示出标题和按钮条，进入倒计时隐藏逻辑
					if (hideCounter >= 3) {
						handler.sendEmptyMessage(MSG_HIDE_CONTROL);
					} else {
						hideCounter += 0.5;
					}
				}
				handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

				// 检查网络，加载圈
				try {
					// This is a stall check: playing but moving less than 250 ms during a 500 ms
					// tick counts as buffering. If connected, the loading overlay is shown. If
					// offline and checking, an error is sent. Normal progress clears the overlay.
					if (playerControl.isPlaying()
							&& Math.abs(lastPosition
									- playerControl.getCurrentPosition()) < 250) {
						if (NetworkUtils.isConnected(context)) {
							handler.sendEmptyMessage(MSG_LOADING);
						} else {
							if (checkNetwork) {
								// The text travels in msg.obj. The handler shows it as a toast and
								// then runs onError.
								Message msg = Message
										.obtain(handler, MSG_ERROR,
												getResources().getString(ResourceIds3.text_net_error_gp));
								msg.sendToTarget();
							}
						}
					} else if (playerControl.isPlaying()) {
						handler.sendEmptyMessage(MSG_LOAD_COMPLETE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// This is taken after the stall check so the next tick compares against this
					// tick's position. Any exception resets it to 0.
					lastPosition = playerControl.getCurrentPosition();

				} catch (Exception e) {
					lastPosition = 0;
				}
			}
		}, 0, 500);

        // 通知加载完成，以关闭进度条
        statusManager.setStatus(LoadingStatus.Finish);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (statusManager.getStatus() != LoadingStatus.NoNet
				|| statusManager.getStatus() != LoadingStatus.NoData) {
			// pause also shows the controls and resets the hide counter before the listener is
			// told that playback ended.
			pause();
			if (videoStateListener != null)
				videoStateListener.onPlaybackCompleted();
		}
	}

	private VideoStateListener videoStateListener;

	public VideoStateListener getVideoStateListener() {
		return videoStateListener;
	}

	public void setVideoStateListener(
			VideoStateListener videoStateListener) {
		this.videoStateListener = videoStateListener;
	}

	// Returning true tells MediaPlayer the error was handled, so it does not also call
	// onCompletion. The controls stay visible with the seek bar at 0 until the user retries.
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        statusManager.setStatus(LoadingStatus.Finish);
		hasError = true;
		pause();
		seekBar.setProgress(0);
		 setControlsVisible(true);
		return true;
	}

	public int getVideoPosition() {
		return playerControl.getCurrentPosition();
	}

	public void seekTo(int position) {
		playerControl.seekTo(position);
	}

	// These codes only need to be distinct within handler.
	private static final int MSG_UPDATE_PROGRESS = 1457;
	private static final int MSG_LOADING = 101;
	private static final int MSG_LOAD_COMPLETE = 102;
	private static final int MSG_HIDE_CONTROL = 1455;
	private static final int MSG_ERROR = 201;

    // 重试runnable
    Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            // This is the overlay retry action. It builds a player, with the zoom button shown, if
            // none exists for the type; otherwise it resets the source and starts from the
            // beginning, showing the loading overlay until onPrepared.
            if (videoType == VIDEO_TYPE_SYSTEM) {
                if (videoView == null) {
                    startPlayer(VIDEO_TYPE_SYSTEM, videoUrl, 0, true);
                } else {
                    videoView.setVideoURI(Uri.parse(videoUrl));
                    videoView.start();
                    playButton.setBackgroundResource(DrawableIds.icon_video_pause);
                    statusManager.setStatus(LoadingStatus.Loading);
                }
            } else if (videoType == VIDEO_TYPE_FENSTER) {
                if (fensterVideoView == null) {
                    startPlayer(VIDEO_TYPE_FENSTER, videoUrl, 0, true);
                } else {
                    fensterVideoView.setVideo(videoUrl, 0);
                    fensterVideoView.start();
                    playButton.setBackgroundResource(DrawableIds.icon_video_pause);
                    statusManager.setStatus(LoadingStatus.Loading);
                }
            }
        }
    };

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the thread that built the view. The timer thread only posts here and never
			// touches views itself.
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS:
				updateProgress();
				break;
			case MSG_LOADING:
				// Only Finish and Loading switch back and forth here, so the no-data and no-net
				// states are never overwritten by stall checks.
				if (statusManager.getStatus() == LoadingStatus.Finish) {
					statusManager.setStatus(LoadingStatus.Loading);
				}
				break;
			case MSG_LOAD_COMPLETE:
				if (statusManager.getStatus() == LoadingStatus.Loading) {
					statusManager.setStatus(LoadingStatus.Finish);
				}
				break;
			case MSG_HIDE_CONTROL:
				setControlsVisible(false);
				break;
			case MSG_ERROR:
				ToastUtils.show(context,
						(String) msg.obj);
				// Reuses the error path without a MediaPlayer. onError does not read its
				// arguments.
				onError(null, 0, 0);
				break;
			default:
				break;
			}
		}

	};

	// For example, position 30000 ms with duration 120000 ms and a seek bar max of 100 gives
	// progress 30000*100/120000 = 25. A buffer percentage of 40 gives secondary progress 40.
	final void updateProgress() {
		int position = playerControl.getCurrentPosition();
		int duration = playerControl.getDuration();
		positionDate.setTime(position);
		durationDate.setTime(duration);
		timeText.setText(timeFormat.format(positionDate) + "/"
				+ timeFormat.format(durationDate));
		// Duration is 0 until it is known, and skipping avoids dividing by zero.
		if (duration != 0) {
			int realPosition = position * seekBar.getMax() / duration;
			seekBar.setProgress(realPosition);
			seekBar.setSecondaryProgress(playerControl
					.getBufferPercentage() * seekBar.getMax() / 100);
		}
	}

	// Runs on every startPlayer call and replaces the earlier listeners, which read playerControl
	// at click time, so they act on the newest player.
	private void bindListeners() {
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Order of checks: offline with checking pauses and shows a toast; a past error
				// reloads; playing pauses and restarts the hide count; otherwise play, first
				// rewinding to 0 if the position equals the duration.
				if (!isNetworkAvailable(context)
						&& checkNetwork) {
					pause();
					ToastUtils.show(context,
							getResources().getString(ResourceIds3.guopan_net_error_gp));
				} else if (hasError) {
					reloadVideo();
					hasError = false;
				} else if (playerControl.isPlaying()) {
					pause();
					hideCounter = 0;// 重新计数
				} else {
					if (playerControl.getCurrentPosition() == playerControl
							.getDuration()) {// 播完了
						playerControl.seekTo(0);
					}
					play();
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			boolean wasPlaying = false;
			boolean tracking = false;

			@Override
			public void onStopTrackingTouch(SeekBar paramSeekBar) {
				// The drop position is scaled from seek-bar units to milliseconds: progress 50 of
				// max 100 on a 120000 ms video seeks to 60000. Playback resumes only if it was
				// playing when the drag began.
				if (tracking) {
					int progress = paramSeekBar.getProgress();
					int position = progress * playerControl.getDuration()
							/ paramSeekBar.getMax();
					playerControl.seekTo(position);
					if (wasPlaying) {
						playerControl.start();
					}
				}
				tracking = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar paramSeekBar) {
				// When offline or after an error, tracking stays false, so releasing the thumb
				// does not seek.
				if (!isNetworkAvailable(context)
						&& checkNetwork) {
					pause();
					ToastUtils.show(context,
							getResources().getString(ResourceIds3.guopan_net_error_gp));
				} else if (hasError) {
					reloadVideo();
					hasError = false;
				} else {
					tracking = true;
					wasPlaying = playerControl.isPlaying();
					playerControl.pause();
				}
			}

			@Override
			public void onProgressChanged(SeekBar paramSeekBar,
					int paramInt, boolean paramBoolean) {
			}
		});
		zoomButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setFullStatus(!fullStatus);
			}
		});
		bottomView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so taps on the control bar keep it shown and
				// restart the countdown instead of reaching onTouchEvent and hiding it.
				setControlsVisible(true);
				hideCounter = 0;
				return true;
			}
		});
	}

	// Only the flag, the icon and the observer change (arg 1 for full, 0 for normal). Any resizing
	// is up to the observer, for example through setContainerSize.
	public void setFullStatus(boolean fullStatus) {
		if (fullStatus) {
			this.fullStatus = true;
			if (fullStatusObserver != null) {
				fullStatusObserver.update(null, 1);
			}
			zoomButton
					.setBackgroundResource(DrawableIds.icon_video_zoom_out);
		} else {
			this.fullStatus = false;
			if (fullStatusObserver != null) {
				fullStatusObserver.update(null, 0);
			}
			zoomButton.setBackgroundResource(DrawableIds.icon_video_zoom);
		}
	}

	public boolean getFullStatus() {
		return fullStatus;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap toggles the controls. Hiding here is immediate, with no fade, unlike the timed
		// hide.
		if (bottomView.getVisibility() == View.VISIBLE) {
			hideCounter = 0;// 重新计数
			bottomView.setVisibility(View.GONE);
			if (!titleHidden) {
				titleLayout.setVisibility(View.GONE);
			}
		} else {
			hideCounter = 0;// 重新计数
			setControlsVisible(true);
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 显示或隐藏控制条
	 */
	private void setControlsVisible(boolean visible) {
		// The 500 ms fade runs on the views as they are set to GONE, so the timed hide fades out
		// while a tap hide does not.
		if (visible) {
			if (bottomView.getVisibility() != View.VISIBLE) {
				bottomView.setVisibility(View.VISIBLE);
				if (!titleHidden) {
					titleLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (bottomView.getVisibility() == View.VISIBLE) {
				bottomView.startAnimation(fadeAnimation);
				if (!titleHidden) {
					titleLayout.startAnimation(fadeAnimation);
				}
				bottomView.setVisibility(View.GONE);
				if (!titleHidden) {
					titleLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private int getAndroidOSVersion() {
		int version = Build.VERSION.SDK_INT;
		Logger.debug("CustomVideoView", "SDK version:"
				+ version);
		return version;
	}

	public void play() {
		playerControl.start();
		playButton.setBackgroundResource(DrawableIds.icon_video_pause);
	}

	public void pause() {
		playerControl.pause();
		playButton.setBackgroundResource(DrawableIds.icon_video_play);
		// Pausing always brings the controls back and restarts the hide countdown, which only runs
		// during playback anyway.
		setControlsVisible(true);
		hideCounter = 0;
	}

	public void setDefaultSize() {
		ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		// This is 250 dp converted to pixels: at density 3.0 the height is 750 px.
		lp.height = (int) (250 * ScreenUtils.getDensity(context));
		rootLayout.requestLayout();
	}

	public void setContainerSize(int width, int height) {
		ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
		lp.width = width;
		lp.height = height;
		rootLayout.requestLayout();
	}

	public MediaController.MediaPlayerControl getControl() {
		return playerControl;
	}

	public void stopTimer() {
		// Any exception is caught, including the one thrown when no timer has been created yet
		// because the player was never prepared.
		try {
			progressTimer.cancel();
			progressTimer.purge();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when there is no active network.
		if (context != null) {
			NetworkInfo netinfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

			if (netinfo != null) {
				return netinfo.isAvailable();
			}
		}
		return false;
	}

	public int getCurrentTime() {
		// These are whole seconds by integer division: 65432 ms gives 65. If no player has been
		// started, the result is 0.
		return playerControl == null ? 0 : playerControl
				.getCurrentPosition() / 1000;
	}
}
