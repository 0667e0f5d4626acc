/*
 * Forwards taps on the blank area of a ScriptSettingView to its onBlankClick, which returns to the
 * view tagged 1000.
 */
package com.alnoVo.DanMuKu.View.script;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
    final ScriptSettingView settingView;

    BlankClickListener(ScriptSettingView scriptSettingView) {
        settingView = scriptSettingView;
    }

    @Override
    public void onClick(View view) {
        settingView.onBlankClick();
    }
}
