/*
 * Cancel handler for the delete-confirmation dialog; it only drops the fragment's stored dialog
 * reference and leaves the selection as it is.
 */
package com.alnoVo.View.localvideo;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
    final DeleteClickListener owner;

    CancelDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dialog = null;
    }
}
