/*
 * Shows the watermark layout as a floating window in the top-right corner. The window wraps its
 * content and cannot take focus.
 */
package com.alnoVo.DanMuKu.View.ScreenRecorde;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.xxnews.R;

@SuppressLint("InflateParams")
public class WaterMarkView extends BaseFloatView {
  public WaterMarkView(Context context, Object dataExtra) {
    super(context, dataExtra);
    View mainView = LayoutInflater.from(context).inflate(R.layout.float_view_water_mark, null);
    addView(mainView);
    // An empty listener makes the watermark clickable, so taps on it are consumed and do nothing.
    mainView.findViewById(R.id.main_view).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
  }

  @Override
  public void attach() {
    // The window is not focusable and not touch-modal, so touches outside the watermark go to the
    // windows beneath it.
    winLayoutParams = new WindowManager.LayoutParams();
    winLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    winLayoutParams.format = PixelFormat.RGBA_8888;
    winLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    winLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    winLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
  }

  @Override
  public void hide() {

  }

  @Override
  public void destroy() {

  }
}
