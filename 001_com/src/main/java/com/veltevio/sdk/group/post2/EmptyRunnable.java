/*
 * Does nothing when run; the PostInfoView argument is accepted but not stored.
 */
package com.veltevio.sdk.group.post2;

class EmptyRunnable implements Runnable {
    EmptyRunnable(PostInfoView postinfoview) {
    }

    @Override
    public void run() {
    }
}
