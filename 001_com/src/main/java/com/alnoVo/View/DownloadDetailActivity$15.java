/*
 * Click handler that expands the introduction: the first click sets the full text and hides the
 * more view, and later clicks do nothing because introExpanded stays true.
 */
package com.alnoVo.View;

import android.view.View;

import com.garrofen.utils.StringUtils3;

class DownloadDetailActivity$15
  implements View.OnClickListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$15(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (!this.activity.introExpanded)
    {
      this.activity.introTextView.setText(StringUtils3.toDisplayText(DownloadDetailActivity.currentGame.getGameDetail().getIntroduction()));
      this.activity.introMoreView.setVisibility(8);
      this.activity.introExpanded = true;
    }
  }
}
