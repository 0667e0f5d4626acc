package com.alnoVo.View;

import android.os.Handler;

import com.alnoVo.Receiver.NetworkBroadcast;

/**
 * Network changes while an online video plays: a switch from Wi-Fi to mobile data pauses it and
 * asks first; a lost network is checked again after 5 s (FullScreentVideoActivity$3$1).
 */
class FullScreentVideoActivity$3 implements NetworkBroadcast.NetWorkChangeHandlerListener
{
	final FullScreentVideoActivity activity;

	FullScreentVideoActivity$3(FullScreentVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void callbackNetworkChange(NetworkBroadcast.NET_TYPE type)
	{
		if (type == NetworkBroadcast.NET_TYPE.mobileState)
		{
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
			new Handler().postDelayed(new FullScreentVideoActivity$3$1(this), 1000 * 5);
		}
		else if (type == NetworkBroadcast.NET_TYPE.wifiState)
		{
			activity.netType = NetworkBroadcast.NET_TYPE.wifiState;
		}
	}
}
