/*
 * Looks up the top bar, tab indicator and view pager by id in the given source and assigns them to
 * the activity's fields; unbind clears the same fields.
 */
package com.alnoVo.module.download.view;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

public class DownloadAndDownloadAndUpdateActivity$$ViewBinder implements ButterKnife.ViewBinder<DownloadAndDownloadAndUpdateActivity> {
  @Override public void bind(ButterKnife.Finder finder, final DownloadAndDownloadAndUpdateActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain all three views.
    view = finder.findRequiredView(source, R.id.xx_download_and_update_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.xx_download_and_update_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.xx_download_and_update_tab, "field 'mTabIndicator'");
    target.mTabIndicator = finder.castView(view, R.id.xx_download_and_update_tab, "field 'mTabIndicator'");
    view = finder.findRequiredView(source, R.id.xx_download_and_update_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.xx_download_and_update_view_pager, "field 'mViewPager'");
  }

  /**
   * Nulls the references so the activity no longer holds these views.
   */
  @Override public void unbind(DownloadAndDownloadAndUpdateActivity target) {
    target.mTopBar = null;
    target.mTabIndicator = null;
    target.mViewPager = null;
  }
}
