/*
 * Handles the launch button of a row. It saves the game with its package name to the owning
 * activity's game database, records the add time in preferences, starts the game and finishes the
 * list activity.
 */
package com.alnoVo.View;

import android.view.View;

import com.app.protocol.GameInfo;
import com.alnoVo.Model.AppInfo;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.prefs.PrefsUtils;

class LaunchClickListener implements View.OnClickListener {
    final GameListAdapter adapter;
    final AppInfo game;

    LaunchClickListener(GameListAdapter adapter, AppInfo game) {
        this.adapter = adapter;
        this.game = game;
    }

    public void onClick(View view) {
        // 上报启动点击
        EventReporter.reportAddLaunchClick(adapter.context);
        GameInfo gameInfo = GameInfo.newBuilder().setPackageName(game.getPackageName()).build();
        // Unlike the add button, this stores the game without first checking that the package is
        // installed.
        adapter.activity.myGameDb.addGame(game.getLabel(), game.getPackageName(), game.getVersion(), gameInfo.toByteArray());
        PrefsUtils.putLong("ADD_APP_TIME" + game.getPackageName(), System.currentTimeMillis());
        AppTool.launchSoftDataWithFlag(adapter.context, gameInfo, false);
        adapter.activity.finish();
    }
}
