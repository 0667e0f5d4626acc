/*
 * Acts as a link span on the download detail screen that leads to multi-launch for the game in
 * DownloadDetailActivity.gameSoft. A click reports an event with the game title, then opens
 * multi-launch if the game is installed, or otherwise shows a two-button dialog whose confirm
 * button reports a second event and queues a download. The same onClick also serves
 * View.OnClickListener, so the span can be attached to a view as well.
 */
package com.alnoVo.View;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.xxnews.R;

class MultiLaunchClickableSpan extends ClickableSpan implements View.OnClickListener {

    final DownloadDetailActivity activity;

    MultiLaunchClickableSpan(DownloadDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The event is sent before the installed check, so every click is counted, whether or not
        // multi-launch opens.
        DataReporter.getInstance().reportEventWithParams("XXDREID_AppDetail_Click_MultiLaunch_Entrance", "GameName", GameInfoUtils.getGameTitle(DownloadDetailActivity.gameSoft));


        // The installed apps are keyed by package name. An installed game opens multi-launch;
        // otherwise a dialog offers the download.
        if (AppCacheManager.getInstance().getAppInfoMap().get(GameInfoUtils.getGamePackageName(DownloadDetailActivity.gameSoft)) != null) {
            ActivityNavigator.openMultiLaunch();
        } else {
            DialogUtils.showTwoButtonDialog(activity,
                    activity.getResources().getString(R.string.tips),
                    activity.getResources().getString(R.string.xx_multi_app_game_detail_dialog_tip),
                    activity.getResources().getString(R.string.dialog_button_download_now),
                    activity.getResources().getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataReporter.getInstance().reportEventWithParams("XXDREID_AppDetail_Click_MultiLaunch_Entrance_Download", "GameName", GameInfoUtils.getGameTitle(DownloadDetailActivity.gameSoft));
                            // The download is queued through the activity's context field for the
                            // same static gameSoft that the check above used.
                            DialogUtils.addDownloadTask(activity.context, DownloadDetailActivity.gameSoft);
                        }
                    },
                    null,false,false);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look: without calling super, the text takes the Blue2 color
        // and loses the underline a ClickableSpan normally draws.
        ds.setColor(activity.getResources().getColor(R.color.Blue2));
        ds.setUnderlineText(false);
    }
}
