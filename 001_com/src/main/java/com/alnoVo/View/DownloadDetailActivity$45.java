/*
 * Handler that drives the detail page's load of one package's game info. Code 1000 shows the
 * loading state, and 1002 and any unknown code report a failed load. Code 1001 carries a GameInfo
 * in msg.obj: the fetched version is compared with the installed one, and only a newer fetched
 * version rebuilds the page. On that path the info is cached in DownloadCache and written into the
 * activity's intent, then the activity's field, tab and header setup runs in a fixed order before
 * the list view gets its adapter.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.protocol.GameInfo;
import com.alnoVo.Model.MessageState;
import com.alnoVo.cache.DownloadCache;
import com.garrofen.utils.VersionUtils;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;

class DownloadDetailActivity$45 extends Handler
{
    /**
     * Activity whose views and setup methods these messages drive; every failure branch reports to
     * it through onLoadFailed for packageName.
     */
    final DownloadDetailActivity activity;
    /**
     * Package whose detail is being loaded: it gives the installed version and is the key in
     * DownloadCache.
     */
    final String packageName;

    DownloadDetailActivity$45(DownloadDetailActivity activity, String packageName)
    {
        this.activity = activity;
        this.packageName = packageName;
    }
   
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1001:
                activity.viewStateWidget.hideLoading();
                GameInfo gameInfo = (GameInfo)msg.obj;
                // A missing object, soft data, base info or empty package name counts as a failed
                // load, so the branch below can read the whole chain without further checks.
                if (gameInfo == null || gameInfo.getSoftData() == null || gameInfo.getSoftData().getBaseInfo() == null || TextUtils.isEmpty(gameInfo.getSoftData().getBaseInfo().getPackageName()))
                {
                    activity.onLoadFailed(packageName);
                    Logger.debug("DownloadDetailActivity", "not net");
                }
                else
                {
                    // The installed version is the first argument to compareVersion and the
                    // fetched version is the second.
                    String oldVersion = activity.getPackageVersion(packageName);
                    String newVersion = gameInfo.getSoftData().getBaseInfo().getVersionName();
                    int vaildVersion = VersionUtils.compareVersion(oldVersion, newVersion);
                    // -1: the fetched version is newer than the local one
                    if (vaildVersion == -1)
                    {
                        MessageState state = new MessageState();
                        state.setMessage(gameInfo);
                        state.setSelected(true);
                        // Cached under the requested package name and marked selected, so the
                        // fetched message can be found by that key.
                        DownloadCache.gameMessageMap.put(packageName, state);
                        Bundle addBundle = new Bundle();
                        addBundle.putBoolean("isFromWeb", true);
                        addBundle.putByteArray("message", gameInfo.toByteArray());
                        // The extras mark the intent isFromWeb and carry the serialized message;
                        // they are set before initFields and the other setup calls below run.
                        activity.getIntent().putExtras(addBundle);
                        activity.initFields();
                        activity.initBottomBar();
                        // The rebuilt page starts with an empty comment list.
                        activity.commentList = new ArrayList<>();
                        activity.findTabViews();
                        activity.loadGameData();
                        // If refreshing the shared gameSoft state throws, the load counts as
                        // failed and no tabs, headers or adapter are set up.
                        try
                        {
                            DownloadDetailActivity.gameSoft.refreshState();
                        }
                        catch (Exception ex)
                        {
                            activity.onLoadFailed(packageName);
                            return;
                        }
                        activity.initGameTab();
                        activity.initCommentTab();
                        activity.initGiftTab();
                        activity.initScriptTab();
                        activity.initHeaderTabs();
                        // Starts the download at once only when the activity's autoDownloadApp
                        // flag is set.
                        if (activity.autoDownloadApp)
                        {
                            activity.clickDownloadButton();
                        }
                        // Headers are added before setAdapter, because older ListView versions
                        // reject addHeaderView after an adapter is set.
                        if (activity.gameHeadView != null)
                        {
                            activity.detailListView.addHeaderView(activity.gameHeadView);
                        }
                        if (activity.tabHeadView != null)
                        {
                            activity.detailListView.addHeaderView(activity.tabHeadView);
                        }
                        activity.detailListView.setAdapter(activity.listAdapter);
                        // The scroll listener is given this handler.
                        activity.detailListView.setOnScrollListener(new DownloadDetailActivity$45$1(this));
                        return;
                    }
                    else
                    {
                        // A fetched version that is the same as or older than the installed one
                        // (compareVersion not -1) is treated as a failed load.
                        activity.onLoadFailed(packageName);
                        Logger.debug("DownloadDetailActivity", "not new version");
                        return;
                    }
                }
                break;

            case 1000:
                activity.viewStateWidget.showLoading();
                break;

            case 1002:
                activity.viewStateWidget.hideLoading();
                activity.onLoadFailed(packageName);
                break;

            default:
                activity.onLoadFailed(packageName);
                break;
        }
    }
}
