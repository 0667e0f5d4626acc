/*
 * Handles the multi-launch dialog's confirm tap: it saves a new multi-app entry built from the
 * typed name and check box, hides the view that opened the dialog, and on the very first use
 * schedules the tip dialog. It holds every view the dialog built so the tap can read them after
 * dismissal.
 */
package com.alnoVo.module.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.module.game.launch.GameSettings;
import com.alnoVo.module.game.launch.MultiLaunchTarget;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.prefs.PrefsUtils;

final class MultiLaunchConfirmListener implements View.OnClickListener {

    final TextView positiveButton;
    final Dialog dialog;
    final EditText input;
    final String defaultName;
    final MultiLaunchTarget launchTarget;
    final CheckBox checkBox;
    final View clickView;
    final Activity activity;

    MultiLaunchConfirmListener(TextView positiveButton, Dialog dialog, EditText input,
                               String defaultName, MultiLaunchTarget launchTarget, CheckBox checkBox,
                               View clickView, Activity activity) {
        super();
        this.positiveButton = positiveButton;
        this.dialog = dialog;
        this.input = input;
        this.defaultName = defaultName;
        this.launchTarget = launchTarget;
        this.checkBox = checkBox;
        this.clickView = clickView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Detaching the listener first keeps a second tap before the dismiss from adding the entry
        // twice.
        positiveButton.setOnClickListener(null);
        dialog.dismiss();
        String finalGamename = input.getText().toString();
        if (StringUtils3.isEmpty(finalGamename)) {
            finalGamename = defaultName;
        }
        // The flag test keeps the check box from counting when it was hidden.
        boolean isPam = (launchTarget.getGameInfo().getFlags() & 1) == 1 && checkBox.isChecked();
        GameSettings.getInstance().addMultiApp(launchTarget.createMultiApp(finalGamename).setPam(isPam));

        clickView.setVisibility(View.GONE);
        launchTarget.setShowMultiLaunch(false);

        //显示第一次多开弹窗提示
        if (PrefsUtils.getBoolean("KEY_IS_FIRST_MULTI_APP", true)) {
            PrefsUtils.putBoolean("KEY_IS_FIRST_MULTI_APP", false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new PostDelayedShowRunnable(this), 500);
        }
    }
}
