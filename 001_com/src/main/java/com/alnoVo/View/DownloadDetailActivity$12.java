/*
 * Main-thread handler for the detail page's first load: message 1000 shows the loading state, 1002
 * shows the error state, and 1001 carries a GameInfo that builds the page. On success the game is
 * written into the intent extras, then the activity's setup and tab steps run in order, the header
 * views are added, the adapter is attached and DownloadDetailActivity$12$1 becomes the scroll
 * listener.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.protocol.GameInfo;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;

class DownloadDetailActivity$12 extends Handler
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$12(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1000:
      this.activity.viewStateWidget.showLoading();
      this.activity.titleIndicatorLayout.setVisibility(8);
      return;
    case 1002:
      this.activity.viewStateWidget.hideLoading();
      this.activity.viewStateWidget.showError();
      return;
    // Case 1001 has no body and falls out of the switch into the success path below; any other
    // code is ignored.
    case 1001:
    }
    this.activity.viewStateWidget.hideLoading();
    GameInfo gameInfo = (GameInfo)message.obj;
    // A null game, or an empty package name or display name, shows the empty state instead of
    // building the tabs.
    if ((gameInfo == null) || (TextUtils.isEmpty(gameInfo.getPackageName())) || (TextUtils.isEmpty(gameInfo.getSoftData().getBaseInfo().getName())))
    {
      this.activity.viewStateWidget.showEmpty(R.string.no_app_detail);
      return;
    }
    this.activity.getIntent().removeExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME");
    Bundle bundle = new Bundle();
    bundle.putBoolean("isFromWeb", true);
    Logger.log("DownloadDetailActivity", "isFromGameScript " + this.activity.getIntent().getBooleanExtra("isFromGameScript", false));
    bundle.putBoolean("isFromGameScript", this.activity.getIntent().getBooleanExtra("isFromGameScript", false));
    bundle.putByteArray("message", gameInfo.toByteArray());
    this.activity.putTabExtras(gameInfo, bundle);
    this.activity.applyShowRecAppExtra();
    // The extras are merged into the intent before initFields and the tab setup calls run.
    this.activity.getIntent().putExtras(bundle);
    this.activity.initFields();
    this.activity.initBottomBar();
    this.activity.commentList = new ArrayList<>();
    this.activity.findTabViews();
    this.activity.loadGameData();
    // If currentGame is null or reading its status throws, the activity finishes before any tab is
    // set up.
    try
    {
      DownloadDetailActivity.currentGame.getStatus();
    }
    catch (Exception exception)
    {
      this.activity.finish();
      return;
    }
    this.activity.initGameTab();
    this.activity.initCommentTab();
    this.activity.initGiftTab();
    this.activity.initScriptTab();
    this.activity.initHeaderTabs();
    if (this.activity.autoDownloadApp)
      this.activity.clickDownloadButton();
    // Headers are added before setAdapter, the game header first and then the tab header, so they
    // take the top rows the scroll listener tests.
    if (this.activity.gameHeadView != null)
      this.activity.detailListView.addHeaderView(this.activity.gameHeadView);
    if (this.activity.tabHeadView != null)
      this.activity.detailListView.addHeaderView(this.activity.tabHeadView);
    this.activity.detailListView.setAdapter(this.activity.listAdapter);
    this.activity.detailListView.setOnScrollListener(new DownloadDetailActivity$12$1(this));
  }
}
