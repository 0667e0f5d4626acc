/*
 * Timer task that clears WebMainActivity's static exitPending flag, which closes the double-back
 * exit window.
 */
package com.alnoVo.View;

import java.util.TimerTask;

class ExitResetTask extends TimerTask
{
	ExitResetTask(WebMainActivity activity)
	{
		this.activity = activity;
	}

	final WebMainActivity activity;

	@Override
	public void run()
	{
		WebMainActivity.exitPending = false;
	}
}
