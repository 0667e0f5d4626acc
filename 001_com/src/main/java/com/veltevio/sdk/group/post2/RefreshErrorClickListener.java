/*
 * When tapped, clears the owning PostInfoView's empty and error views, shows its spinner, and then
 * requests the first page of replies again, so the spinner is already up when the request starts.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;

/**
 * A tap on the "no data" or "load failed" view of the post page loads the replies again.
 */
class RefreshErrorClickListener implements View.OnClickListener {
    final PostInfoView owner;

    RefreshErrorClickListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideEmptyViews();
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.loadFirstPage();
    }
}
