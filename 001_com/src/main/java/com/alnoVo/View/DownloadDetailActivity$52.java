/*
 * Handler on the detail page whose one action is to hide the soft keyboard when message 105
 * arrives; it ignores every other message.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;

import com.garrofen.utils.activity.ActivityStack;

class DownloadDetailActivity$52 extends Handler
{
	final DownloadDetailActivity activity;

	DownloadDetailActivity$52(DownloadDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 105:
			ActivityStack.hideSoftInput(activity.context);
			break;
		default:
			break;
		}
	}
}
