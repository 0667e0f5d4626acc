/*
 * Drives the auto-scroll loop of a CycleImageViewPager: each message 9001 advances the pager read
 * through the weak reference and posts the next 9001 after its intervalMillis, so the loop ends
 * once that reference is cleared or the Activity is finishing.
 */
package com.alnoVo.module.game.view.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler {
    final CycleImageViewPager pager;

    public AutoScrollHandler(CycleImageViewPager outerPager, CycleImageViewPager cycleImageViewPager) {
        this.pager = outerPager;
        this.pagerRef = new WeakReference(cycleImageViewPager);

    }

    private WeakReference pagerRef;

    // Scrolls to the next page and reschedules itself while the pager's activity is alive
    @Override
    public void handleMessage(Message message) {
        if (9001 == message.what) {
            CycleImageViewPager currentPager = (CycleImageViewPager) this.pagerRef.get();
            // A context that is not an Activity is treated as alive.
            if ((currentPager != null) && ((!(currentPager.getContext() instanceof Activity)) || (!((Activity) currentPager.getContext()).isFinishing()))) {
                currentPager.scrollToNext();
                // Clearing pending 9001 messages first keeps at most one queued, so an extra
                // trigger cannot double the scroll rate.
                removeMessages(9001);
                sendMessageDelayed(obtainMessage(9001), currentPager.intervalMillis);
            }
            return;
        }
        super.handleMessage(message);
    }
}
