/*
 * Animates the owner's floating window toward the nearest edge: doInBackground steps the shared
 * layoutParams on a worker thread and publishes progress after each step, and updateWindow on the
 * UI thread pushes the new layout to the window manager and records the last position. The edge is
 * picked in order: bottom when y is within 50 of screenHeight, top when y is at most 50, otherwise
 * right or left by which half of the screen x lies in.
 */
package com.alnoVo.DanMuKu.View.floatview;

import android.os.AsyncTask;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

// Slides the float view to the nearest screen edge, 5px per step with a short busy-wait between steps.
class EdgeSnapTask extends AsyncTask<Void, Void, Void> {
	final SmallFloatView owner;
	/**
	 * Time of the previous step; each busy-wait spins until more than 2 ms have passed since it,
	 * then resets it.
	 */
	private long lastTickTime = 0;
	private  long tickDelta = 0;

	EdgeSnapTask(SmallFloatView this_) {
		owner = this_;
	}

	@Override
	protected Void doInBackground(Void... params) {
		lastTickTime = System.currentTimeMillis();
		if (owner.layoutParams.y >= DanMuKuViewManager.screenHeight - 50) {
			while (true) {

				// Steps of 5 can overshoot the edge: from y 1078 with screenHeight 1080 one step
				// gives 1083, and then the loop stops.
				if (owner.layoutParams.y >= DanMuKuViewManager.screenHeight) {
					break;
				}
				owner.layoutParams.y = owner.layoutParams.y + 5;
				publishProgress();
				do {
					tickDelta = System.currentTimeMillis() - lastTickTime;
				} while (tickDelta <= 2);
				lastTickTime = System.currentTimeMillis();
			}
		} else if (owner.layoutParams.y <= 50) {
			while (true) {

				if (owner.layoutParams.y <= 0) {
					break;
				}
				owner.layoutParams.y = owner.layoutParams.y - 5;
				publishProgress();
				do {
					tickDelta = System.currentTimeMillis() - lastTickTime;
				} while (tickDelta <= 2);
				lastTickTime = System.currentTimeMillis();

			}

		} else {
			if (owner.layoutParams.x > DanMuKuViewManager.screenWidth / 2) {

				while (true) {
					if (owner.layoutParams.x >= DanMuKuViewManager.screenWidth) {
						break;
					}
					owner.layoutParams.x = owner.layoutParams.x + 5;
					publishProgress();
					do {
						tickDelta = System.currentTimeMillis() - lastTickTime;
					} while (tickDelta <= 2);
					lastTickTime = System.currentTimeMillis();

				}
			} else {

				while (true) {
					if (owner.layoutParams.x <= 0) {
						break;
					}
					owner.layoutParams.x = owner.layoutParams.x - 5;
					publishProgress();
					do {
						tickDelta = System.currentTimeMillis() - lastTickTime;
					} while (tickDelta <= 2);
					lastTickTime = System.currentTimeMillis();

				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		finishAnimation(result);
	}

	protected void finishAnimation(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateWindow(values);
	}

	protected void updateWindow(Void... values) {
		try
		{
			owner.windowManager.updateViewLayout(owner, owner.layoutParams);
			// Only positions with both coordinates above zero are remembered, so after a snap to
			// the top or left edge the final 0 is not stored and lastX and lastY keep the last
			// positive step.
			if (owner.layoutParams.x > 0 && owner.layoutParams.y > 0) {
				SmallFloatView.lastX = owner.layoutParams.x;
				SmallFloatView.lastY = owner.layoutParams.y;
			}
		}catch(Exception e){}
		super.onProgressUpdate(values);
	}
}
