/*
 * Responds to any click, whichever view was clicked, by calling ActivityNavigator.openMyGameGift.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.module.common.navigation.ActivityNavigator;

class GameGiftDetailActionListener implements View.OnClickListener {
    final GameGiftDetailActivity activity;

    GameGiftDetailActionListener(GameGiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openMyGameGift();
    }
}
