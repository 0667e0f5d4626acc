/*
 * Handles the script-settings switch: flips its selected state, stores it as the volume-key
 * stop-button preference, and reports the change with 0 for on and 1 for off.
 */
package com.alnoVo.DanMuKu.View.script;

import android.view.View;

import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.prefs.PrefsUtils;

class SwitchClickListener implements View.OnClickListener {
    final ScriptSettingView settingView;

    SwitchClickListener(ScriptSettingView scriptSettingView) {
        settingView = scriptSettingView;
    }

    @Override
    public void onClick(View view) {
        settingView.switchButton.setSelected(!settingView.switchButton.isSelected());
        PrefsUtils.putBoolean("IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW",
                settingView.switchButton.isSelected(), PrefsUtils.PREFS_NAME);
        // Turning the feature off also writes IS_FIRST_RUN_SCRIPT as false.
        if (!settingView.switchButton.isSelected()) {
            PrefsUtils.putBoolean("IS_FIRST_RUN_SCRIPT", false, PrefsUtils.PREFS_NAME);
        }
        EventReporter.reportFWindowTEVoiceControlToggle(settingView.context,
                settingView.switchButton.isSelected() ? 0 : 1);
    }
}
