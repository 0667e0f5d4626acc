/*
 * Closes the owner's menu popup when any touch reaches the attached view, then clears the
 * reference so later checks find no popup.
 */
package com.veltevio.sdk.group.post2;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {
    final PostInfoView owner;

    DismissPopupTouchListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.owner.menuPopup != null && this.owner.menuPopup.isShowing()) {
            this.owner.menuPopup.dismiss();
            this.owner.menuPopup = null;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
