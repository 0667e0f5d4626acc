package com.veltevio.sdk.group.InputSystem;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.resources.ColorIds;
import com.garrofen.utils.ScreenUtils;

class InputSystemView$1
  implements TextWatcher
{
  final InputSystemView inputSystemView;

  InputSystemView$1(InputSystemView view)
  {
    this.inputSystemView = view;
  }

  public void afterTextChanged(Editable editable)
  {
    if (editable.length() == 0)
      this.inputSystemView.sendButton.setTextColor(this.inputSystemView.getResources().getColor(ColorIds.user_message_no_msg_btn_color));
    else
      this.inputSystemView.sendButton.setTextColor(this.inputSystemView.getResources().getColor(ColorIds.user_message_have_msg_btn_color));
    // the input grows with its text, up to four lines
    int i = this.inputSystemView.inputEditText.getLineCount();
    if (i > 4)
      i = 4;
    if ((i != this.inputSystemView.lineCount) && (i != 0))
    {
      this.inputSystemView.lineCount = i;
      LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams)this.inputSystemView.inputBar.getLayoutParams();
      barLayoutParams.height = (int)(ScreenUtils.getDensity(this.inputSystemView.context) * (15 * (-1 + this.inputSystemView.lineCount) + 55));
      this.inputSystemView.inputBar.setLayoutParams(barLayoutParams);
      RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams)this.inputSystemView.inputFrame.getLayoutParams();
      frameLayoutParams.height = (int)(ScreenUtils.getDensity(this.inputSystemView.context) * (15 * (-1 + this.inputSystemView.lineCount) + 35));
      this.inputSystemView.inputFrame.setLayoutParams(frameLayoutParams);
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
