/*
 * Click handler for expanding the note: while noteExpanded is false it shows the full note, hides
 * the more view and sets the flag so repeat clicks are ignored.
 */
package com.alnoVo.View;

import android.view.View;

import com.garrofen.utils.StringUtils3;

class DownloadDetailActivity$18
  implements View.OnClickListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$18(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (!this.activity.noteExpanded)
    {
      this.activity.noteTextView.setText(StringUtils3.toDisplayText(DownloadDetailActivity.currentGame.getGameDetail().getNote()));
      this.activity.noteMoreView.setVisibility(8);
      this.activity.noteExpanded = true;
    }
  }
}
