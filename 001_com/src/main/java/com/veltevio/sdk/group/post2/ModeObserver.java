/*
 * Observes full-screen changes and sets the owner's video full-screen state from the Integer each
 * notification carries.
 */
package com.veltevio.sdk.group.post2;

import java.util.Observable;
import java.util.Observer;

class ModeObserver implements Observer {
    final PostInfoView owner;

    ModeObserver(PostInfoView postinfoview) {
        this.owner = postinfoview;
    }

    @Override
    public void update(Observable observable, Object data) {
        // 1 enters full-screen mode, 0 leaves it
        if (((Integer) data).intValue() == 1) {
            this.owner.setVideoFullScreen(true);
        } else if (((Integer) data).intValue() == 0) {
            this.owner.setVideoFullScreen(false);
        }
    }
}
