/*
 * Full-screen player for one video named by path and name in the intent; an empty path closes the
 * screen at once. The playback position is saved in onPause and restored in onResume, and a tap on
 * the video toggles between pause and play. For videos flagged IS_NEED_NET, a NetworkBroadcast
 * listener tracks the connection in netType. Leaving Wi-Fi for mobile data pauses the video and
 * asks before it plays on, and a lost connection shows an error if it is still down 5 s later.
 * When a POST_ID was given, onDestroy reports a play event labelled with it.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Receiver.NetworkBroadcast;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.LocalVideoView;
import com.alnoVo.module.common.utils.DataReporter;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.log.Logger;
import com.veltevio.sdk.group.widget.OnBackClickListener;
import com.xxnews.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class FullScreentVideoActivity extends ProgressDialogFragment
{
	private String videoPath;
	private String videoName;
	Context context;
	LocalVideoView videoView;
	NetworkBroadcast.NET_TYPE netType;
	/**
	 * Saved in onPause and restored in onResume; 0 plays from the start.
	 */
	private int videoPosition = 0;
	/**
	 * Stays -1 without a POST_ID extra, which skips the report in onDestroy.
	 */
	private int postId = -1;
	private NetworkBroadcast networkBroadcast;
	private boolean isNeedNet;
	private NetworkBroadcast.NetWorkChangeHandlerListener networkListener = new NetworkChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_video);
		context = this;
		videoPath = getIntent().getStringExtra("VIDEO_PATH");
		videoName = getIntent().getStringExtra("VIDEO_NAME");
		isNeedNet = getIntent().getBooleanExtra("IS_NEED_NET", false);
		if(getIntent().hasExtra("POST_ID")){
			postId = getIntent().getIntExtra("POST_ID", 0);
		}
		// Sets up the player. It runs before the path check, so setVideo receives the path even
		// when that path is empty and the screen then finishes.
		dismissDialog();
		if (!TextUtils.isEmpty(videoPath))
		{
			// Only videos that need the network listen for connection changes.
			if (isNeedNet)
			{
				// 实例化一个连接变化的监听
				networkBroadcast = new NetworkBroadcast(context);
				
				registerNetworkListener(networkListener);
			}
		}
		else
		{
			Logger.debug("FullScreentVideoActivity", "videopath is null");
			finish();
		}
	}

	private void dismissDialog()
	{
		videoView = (LocalVideoView) findViewById(R.id.video_view);
		videoView.setVideo(videoPath, videoName);
		videoView.setOnClickBackCallBack(new BackClickListener(this));
		videoView.setOnClickListener(new PlayPauseClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Restores the saved position, which is 0 on the first start.
		videoView.setVideoPosition(videoPosition);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (videoView != null)
		{
			videoPosition = videoView.getVideoView().getCurrentPosition();
			// A playing video is paused; a video that was not playing is marked as not needing
			// play.
			if (videoView.getVideoView().isPlaying())
			{
				videoView.getVideoView().pause();
			}
			else
			{
				videoView.setIsNeedPlay(false);
			}
		}
	}

	/**
	 * Records the starting connection type so the first change can be compared with it; with no
	 * network at all, netType stays unset.
	 */
	public void registerNetworkListener(NetworkBroadcast.NetWorkChangeHandlerListener networkListener)
	{
		networkBroadcast.addNetworkChangeListener(networkListener);
		if (NetworkUtils.isWifiConnected(context))
		{
			netType = NetworkBroadcast.NET_TYPE.wifiState;
		}
		else if (NetworkUtils.isNetworkAvailable(context))
		{
			netType = NetworkBroadcast.NET_TYPE.mobileState;
		}
	}

	public void unregisterNetworkListener(NetworkBroadcast.NetWorkChangeHandlerListener networkListener)
	{
		// Null when the video did not need the network, in which case nothing was registered.
		if(networkBroadcast != null)
			networkBroadcast.removeNetworkChangeListener(networkListener);
	}

	final void showWifiTipDialog()
	{
		String dialogTitle = context.getString(R.string.tips);
		String dialogMessage = context.getString(R.string.play_video_not_wifi);
		String positiveText = context.getString(R.string.ok);
		// Only an OK handler is passed; its listener resumes playback.
		DialogUtils.showCancelableDialog(context, dialogTitle, dialogMessage, positiveText, new WifiTipConfirmListener(this), null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Reports the play event only for videos opened with a POST_ID.
		if(postId != -1){
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("label", String.valueOf(postId));
			DataReporter.getInstance().reportEventWithMap("XXDREID_App_MyVideos_Shared_Play_Duration", map);
		}
		
		unregisterNetworkListener(networkListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{

		}
	}

	/**
	 * The player's back button closes the screen.
	 */
	static class BackClickListener implements OnBackClickListener
	{
		final FullScreentVideoActivity activity;

		BackClickListener(FullScreentVideoActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onBackClick()
		{
			activity.finish();
		}
	}

	/**
	 * A tap on the video pauses it, or plays it on from where it stopped.
	 */
	static class PlayPauseClickListener implements View.OnClickListener
	{
		final FullScreentVideoActivity activity;

		PlayPauseClickListener(FullScreentVideoActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			if (activity.videoView.getVideoView().isPlaying())
			{
				activity.videoView.getVideoView().pause();
				activity.videoView.setIsNeedPlay(false);
			}
			else
			{
				activity.videoView.setIsNeedPlay(true);
				activity.videoView.setVideoPosition(activity.videoView.getVideoView().getCurrentPosition());
			}
		}
	}

	/**
	 * Network changes while an online video plays: a switch from Wi-Fi to mobile data pauses it and
	 * asks first; a lost network is checked again after 5 s (NoNetworkRecheck).
	 */
	static class NetworkChangeListener implements NetworkBroadcast.NetWorkChangeHandlerListener
	{
		final FullScreentVideoActivity activity;

		NetworkChangeListener(FullScreentVideoActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void callbackNetworkChange(NetworkBroadcast.NET_TYPE type)
		{
			if (type == NetworkBroadcast.NET_TYPE.mobileState)
			{
				// The video is paused and the warning shown only on a move from Wi-Fi; coming from
				// no network or from mobile data just records the new type.
				if (activity.netType == NetworkBroadcast.NET_TYPE.wifiState)
				{
					if (activity.videoView.getVideoView().isPlaying())
					{
						activity.videoView.getVideoView().pause();
					}
					activity.showWifiTipDialog();
				}
				activity.netType = NetworkBroadcast.NET_TYPE.mobileState;
			}
			else if (type == NetworkBroadcast.NET_TYPE.noNetState)
			{
				// Checks again after 5000 ms, so a short drop shows no error; netType stays
				// unchanged until then.
				new Handler().postDelayed(new NoNetworkRecheck(this), 1000 * 5);
			}
			else if (type == NetworkBroadcast.NET_TYPE.wifiState)
			{
				activity.netType = NetworkBroadcast.NET_TYPE.wifiState;
			}
		}
	}

	static class NoNetworkRecheck implements Runnable
	{
		final NetworkChangeListener listener;

		NoNetworkRecheck(NetworkChangeListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void run()
		{
			// Only a connection that is still down sets netType to no network and shows the error
			// toast.
			if (!NetworkUtils.isNetworkAvailable(listener.activity.context))
			{
				listener.activity.netType = NetworkBroadcast.NET_TYPE.noNetState;
				Toast.makeText(listener.activity.context, listener.activity.context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * "OK" on the mobile-data warning: the video plays on.
	 */
	static class WifiTipConfirmListener implements View.OnClickListener
	{
		final FullScreentVideoActivity activity;

		WifiTipConfirmListener(FullScreentVideoActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			// Playback continues from the current position.
			activity.videoView.setIsNeedPlay(true);
			activity.videoView.setVideoPosition(activity.videoView.getVideoView().getCurrentPosition());
		}
	}
}
