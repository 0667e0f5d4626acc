/*
 * Handles the add button of one row in the add-game list. It records the game in the owning
 * activity's game database if its package is installed, and stores the add time in preferences and
 * in the database. It then closes the page with RESULT_OK so the caller can tell that a game was
 * added.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.view.View;

import com.app.protocol.GameInfo;
import com.alnoVo.Model.AppInfo;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.PackageUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.prefs.PrefsUtils;

class AddClickListener implements View.OnClickListener {
    final GameListAdapter adapter;
    final AppInfo game;

    AddClickListener(GameListAdapter adapter, AppInfo game) {
        this.adapter = adapter;
        this.game = game;
    }

    public void onClick(View view) {
        // 上报添加点击
        EventReporter.reportAddLaunchRunClick(adapter.context);
        // Only an installed package gets a new database entry; the report, preference, toast, time
        // update and page close below still run when it is not installed.
        if (PackageUtils.isPackageInstalled(adapter.activity, game.getPackageName())) {
            GameInfo gameInfo = GameInfo.newBuilder().setPackageName(game.getPackageName()).build();
            adapter.activity.myGameDb.addGame(game.getLabel(), game.getPackageName(), game.getVersion(), gameInfo.toByteArray());
        }
        // 添加本地上报
        EventReporter.reportAddInstalledGame(adapter.context, game.getPackageName(), game.getLabel());
        PrefsUtils.putLong("ADD_APP_TIME" + game.getPackageName(), System.currentTimeMillis());
        ToastUtils.show(adapter.context, "添加成功");
        // The preference above holds milliseconds, while the database add time is whole seconds,
        // e.g. 12345678 ms is stored as 12345.
        adapter.activity.myGameDb.updateAddTime(game.getPackageName(), (int) (System.currentTimeMillis() / 1000));
        adapter.activity.setResult(Activity.RESULT_OK);
        adapter.activity.closePage();
    }
}
