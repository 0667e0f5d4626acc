/*
 * Watches touches on a view without acting on them; returning false leaves every event to the
 * view's normal handling.
 */
package com.veltevio.sdk.group.post2;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final PostInfoView owner;

    NoOpTouchListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
