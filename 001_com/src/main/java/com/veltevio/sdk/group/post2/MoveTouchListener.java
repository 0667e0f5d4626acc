/*
 * Consumes move events so the attached view's own handling never sees drags, while taps and other
 * actions pass through.
 */
package com.veltevio.sdk.group.post2;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final PostInfoView owner;

    MoveTouchListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes move events only
        return event.getAction() == 2;
    }
}
