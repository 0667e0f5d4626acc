/*
 * One-shot layout listener that shortens the note to about five lines once the text view has been
 * laid out, and reveals the more view.
 */
package com.alnoVo.View;

import android.view.ViewTreeObserver;

import com.garrofen.utils.StringUtils3;

class DownloadDetailActivity$20
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final DownloadDetailActivity activity;

  DownloadDetailActivity$20(DownloadDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onGlobalLayout()
  {
    // Removed first so the cut runs only on the first layout pass and the setText below does not
    // trigger it again.
    this.activity.noteTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // Cut the text to about five lines and show the expand button
    if (this.activity.noteTextView.getLineCount() > 5)
    {
      // Example: 400 characters over 8 lines gives 50 per line, so the first 245 characters of the
      // note are kept plus "...".
      int charsPerLine = this.activity.noteTextView.getText().length() / this.activity.noteTextView.getLineCount();
      String text = DownloadDetailActivity.currentGame.getGameDetail().getNote().subSequence(0, 5 * charsPerLine - 5).toString() + "...";
      this.activity.noteTextView.setText(StringUtils3.toDisplayText(text));
      this.activity.noteMoreView.setVisibility(0);
    }
  }
}
