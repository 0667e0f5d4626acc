/*
 * Timer task that clears WebMainActivity's static exitPending flag, the same way the later reset
 * task does.
 */
package com.alnoVo.View;

import java.util.TimerTask;

class InitialExitResetTask extends TimerTask
{
	InitialExitResetTask(WebMainActivity activity)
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
