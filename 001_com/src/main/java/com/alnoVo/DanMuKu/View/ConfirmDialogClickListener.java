/*
 * Shared click handler for a ConfirmDialog's two buttons. It first returns DanMuKuViewManager to
 * its previous view. It then forwards the click, chosen by view id, to the dialog's negative or
 * positive listener if that listener is set.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.xxnews.R;

class ConfirmDialogClickListener implements android.view.View.OnClickListener {

    final ConfirmDialog dialog;
    ConfirmDialogClickListener(ConfirmDialog confirmDialog) {
        super();
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        DanMuKuViewManager.backToLastView();

        switch (v.getId()) {
            case R.id.negative:
                if (dialog.negativeListener != null) {
                    dialog.negativeListener.onClick(v);
                }
                break;
            case R.id.positive:
                if (dialog.positiveListener != null) {
                    dialog.positiveListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
