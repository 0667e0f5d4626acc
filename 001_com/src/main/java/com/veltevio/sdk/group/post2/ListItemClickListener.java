/*
 * Closes the owner's input panel when a list row below the header views is clicked.
 */
package com.veltevio.sdk.group.post2;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final PostInfoView owner;

    ListItemClickListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // Header rows do not close the input panel
        if (position >= this.owner.contentListView.getHeaderViewsCount()) {
            this.owner.hideInputSystem();
        }
    }
}
