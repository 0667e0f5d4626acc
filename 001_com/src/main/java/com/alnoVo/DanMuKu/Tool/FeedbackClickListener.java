/*
 * Feedback button listener for the dialog MessageHandler shows on a rooted device when message
 * arg1 is zero or less; it opens view 1013.
 */
package com.alnoVo.DanMuKu.Tool;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

class FeedbackClickListener implements View.OnClickListener {

    final MessageHandler handler;

    FeedbackClickListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        DanMuKuViewManager
                .showView(1013);
    }

}
