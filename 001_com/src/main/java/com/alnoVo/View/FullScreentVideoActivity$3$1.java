package com.alnoVo.View;

import android.widget.Toast;

import com.alnoVo.Receiver.NetworkBroadcast;
import com.garrofen.utils.NetworkUtils;
import com.xxnews.R;

class FullScreentVideoActivity$3$1 implements Runnable
{
	final FullScreentVideoActivity$3 listener;

	FullScreentVideoActivity$3$1(FullScreentVideoActivity$3 listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// With no network, netType becomes noNetState and an error toast shows. When a network is
		// available, netType is left unchanged.
		if (!NetworkUtils.isNetworkAvailable(listener.activity.context))
		{
			listener.activity.netType = NetworkBroadcast.NET_TYPE.noNetState;
			Toast.makeText(listener.activity.context, listener.activity.context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
	}
}
