/*
 * When a picture index is reported, removes that picture from the owner's selection and passes the
 * remaining count to the input panel's setRedData.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.widget.OnIndexChangedListener;

class RemoveItemListener implements OnIndexChangedListener {
    final PostInfoView owner;

    RemoveItemListener(PostInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int pos) {
        this.owner.selectedPictures.remove(pos);
        this.owner.inputSystem.setRedData(this.owner.selectedPictures.size());
    }
}
