/*
 * Closes the owner's input panel when the user touches or drags on the attached view, while
 * letting the touch go on.
 */
package com.veltevio.sdk.group.post2;

import android.view.MotionEvent;
import android.view.View;

class HideInputTouchListener implements View.OnTouchListener {
    final PostInfoView owner;

    HideInputTouchListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides a visible input panel on touch down or move
        if ((event.getAction() == 0 || event.getAction() == 2) && this.owner.inputSystem.getVisibility() == View.VISIBLE) {
            this.owner.hideInputSystem();
        }
        // Returns false so the view still receives and handles the same touch events.
        return false;
    }
}
