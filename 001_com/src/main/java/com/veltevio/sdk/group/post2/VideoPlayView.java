/*
 * Full-screen overlay that plays one video URL, passed in as the view's data, in a VideoPlayerView
 * created in code. The constructor inflates the layout and then starts playback at once. A back
 * key press, the player's back button and playback completion all lead to the same one-time exit:
 * onPause on the group manager's store, followed by clearing backPending. attach makes the window
 * full-screen and non-modal. destroy stops the player's timer and drops the player.
 */
package com.veltevio.sdk.group.post2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.ViewSizer;
import com.veltevio.sdk.group.widget.OnBackClickListener;
import com.veltevio.sdk.group.widget.VideoPlayerView;
import com.veltevio.sdk.group.widget.VideoStateListener;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;

@SuppressLint("NewApi")
public class VideoPlayView extends GroupContentView {

	/**
	 * Stays true until the first exit, so a video that finishes after back was pressed does not
	 * call onPause a second time.
	 */
	boolean backPending = true;
	private String videoUrl;
	public static int playCount = 0;

	public VideoPlayView(Context context, Object data) {
		super(context, data);
		cancelable = true;
		// data must be a String, or this cast throws ClassCastException.
		videoUrl = (String)data;
		this.setContentView(LayoutIds.view_danmuku_video_play);
		setupNone();
		initWidget();
		setupExtras();
		
		videoView.setVideoStateListener(new VideoStateListener() {
			
			@Override
			public void onPlaybackCompleted() {
				if (backPending) {
					GroupManager.getInstance().getStore().onPause();
					backPending = false;
				}
			}
		});
	}


	private VideoPlayerView videoView;
	private void setupNone() {
	}

	private void initWidget() {
		Logger.info("VideoPlayView", "initWidget");
		// The player is added to the video_view FrameLayout and told to play the URL before any
		// listener is attached.
		videoView = new VideoPlayerView(context);
		FrameLayout layout = (FrameLayout) findViewById(ResourceIds2.video_view);
		layout.addView(videoView);
		videoView.playVideo(videoUrl);
		videoView.play();
		
		// Registering a listener makes the container clickable, so taps on the video area are
		// consumed there instead of being left to its parent.
		findViewById(ResourceIds2.video_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});

        videoView.setOnClickBackCallBack(new OnBackClickListener() {
			@Override
			public void onBackClick() {
				if (backPending) {
					GroupManager.getInstance().getStore().onPause();
					backPending = false;
				}
			}
		});
	}
	
	@Override
	public void pause() {
		// The root view is sized to the screen, then show hides the action bar.
		ViewSizer.fillViewToScreen(context, findViewById(ResourceIds2.root_view));
		this.show();
	}


	private void setupExtras() {
	}

	@Override
	public void hide() {
		ActivityStack.hideSoftInput(context, this);
	}

	@Override
	public void destroy() {
		// The null check makes repeated destroy calls harmless.
		if (videoView != null) {
			videoView.stopTimer();
			videoView = null;
		}
	}

	@Override
	public void show() {
		findViewById(ResourceIds2.actionbar).setVisibility(View.GONE);
	}

	@Override
	public void detach() {
		findViewById(ResourceIds2.actionbar).setVisibility(View.GONE);
		
	}

	@Override
	protected void handleBlankClick() {
		super.handleBlankClick();
	}
	
	@Override
	public void attach() {
		cancelable = true;
		super.attach();
		
		// Assigning replaces all flags. FLAG_NOT_TOUCH_MODAL lets touches outside this window
		// reach the windows behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}
	
	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// Only the first back key-down is consumed. Once backPending is false, later presses go to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (backPending) {
				GroupManager.getInstance().getStore().onPause();
				backPending = false;
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
