/*
 * Moves the owner's content list back to its first row, resetting both the view's scroll offset
 * and its selection.
 */
package com.veltevio.sdk.group.post2;

class ScrollToTopRunnable implements Runnable {
    final PostInfoView owner;

    ScrollToTopRunnable(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.contentListView.scrollTo(0, 0);
        this.owner.contentListView.setSelection(0);
    }
}
