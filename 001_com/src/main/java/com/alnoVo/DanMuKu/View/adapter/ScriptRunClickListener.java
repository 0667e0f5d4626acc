/*
 * Handles the run button of flagged rows. It reports the click with the current game package name
 * first. Then, on a simulator it shows a tip dialog, without a valid login it shows the login
 * dialog, and otherwise it calls SpeedTestManager.connect.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Tool.SpeedTestManager;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.SwitchUtils;
import com.xxnews.R;

class ScriptRunClickListener implements View.OnClickListener {

    final AddedScriptAdapter owner;

    ScriptRunClickListener(AddedScriptAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Reported before any check, so taps that the simulator or login checks block are still
        // reported.
        EventReporter.reportFWindowXXClick(owner.context, DanMuKuService.gamePackageName);
        if(SwitchUtils.isSimulator()) {
            DanMuKuViewManager.showTipDialog(owner.context.getString(R.string.tips),
                    owner.context.getString(R.string.xx_simulator_env_ban_assist_content));
        } else {
            if (!LoginDataUtility.isLoginValid())
                DanMuKuViewManager.showDefaultLoginDialog();
            else {
                SpeedTestManager.getInstance().connect();
            }
        }
    }
}
