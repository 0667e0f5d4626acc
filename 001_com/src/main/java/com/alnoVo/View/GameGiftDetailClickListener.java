/*
 * Passes every click on the view it is attached to on to the activity's onActionButtonClick.
 */
package com.alnoVo.View;

import android.view.View;

class GameGiftDetailClickListener implements View.OnClickListener {
    final GameGiftDetailActivity activity;

    GameGiftDetailClickListener(GameGiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onActionButtonClick();
    }
}
