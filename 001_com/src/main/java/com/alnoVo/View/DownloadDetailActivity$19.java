/*
 * One-shot layout listener that shortens the introduction to about five lines once the text view
 * has been laid out, and reveals the more view.
 */
package com.alnoVo.View;

import android.view.ViewTreeObserver;

import com.garrofen.utils.StringUtils3;

class DownloadDetailActivity$19
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$19(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onGlobalLayout()
  {
    // Removed first so the cut runs only on the first layout pass and the setText below does not
    // trigger it again.
    this.activity.introTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // Cut the text to about five lines and show the expand button
    if (this.activity.introTextView.getLineCount() > 5)
    {
      // Example: 600 characters over 10 lines gives 60 per line, so the first 295 characters of
      // the introduction are kept plus "...".
      int charsPerLine = this.activity.introTextView.getText().length() / this.activity.introTextView.getLineCount();
      String text = DownloadDetailActivity.currentGame.getGameDetail().getIntroduction().subSequence(0, 5 * charsPerLine - 5).toString() + "...";
      this.activity.introTextView.setText(StringUtils3.toDisplayText(text));
      this.activity.introMoreView.setVisibility(0);
    }
  }
}
