/*
 * Shows a small floating panel where the user picks recording quality and then starts or cancels a
 * recording. The quality choice lives in a shared preference that the constructor resets to
 * normal, toggleQuality flips and startRecord reads. Below Lollipop, startRecord hands the
 * BitmapUtils helper straight to the recording view. From Lollipop on, it launches
 * NewScreenRecorderActivity with a bitrate and path and waits for its callback. Both paths end in
 * startLegacyRecord, which opens view 1802 with the recorder object that ScreenRecordView expects.
 * Cancelling returns to the view tagged 1000. attach supplies the fixed-size window parameters.
 */
package com.alnoVo.DanMuKu.View.ScreenRecorde;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.screenrecord.BitmapUtils;
import com.garrofen.utils.screenrecord.ScreenRecordUtil;
import com.xxnews.R;

public class RecordControlView extends BaseFloatView implements View.OnClickListener {

  View mainView;
  /**
   * Supplies the output path for both paths and is itself the recorder below Lollipop.
   */
  private BitmapUtils recordHelper;

  /**
   * Exposes the same window parameters that attach builds.
   */
  public WindowManager.LayoutParams layoutParams;

  private View cancelButton;
  private View startLayout;
  private View qualityButton;
  private TextView qualityText;
  private ImageButton startButton;
  private Context context4; //Costom Context

  public RecordControlView(Context context) {
    super(context, null);
    context4 = context;
    LayoutInflater.from(context).inflate(R.layout.float_screen_record_control, this);
    recordHelper = new BitmapUtils(context4);
    initViews();
  }

  private void initViews() {
    mainView = findViewById(R.id.main_view);
    cancelButton = findViewById(R.id.record_cancel);
    startLayout = findViewById(R.id.record_start_layout);
    qualityButton = findViewById(R.id.record_change_quality);
    qualityText = (TextView) findViewById(R.id.show_record_quality);
    startButton = (ImageButton) findViewById(R.id.record_start);

    cancelButton.setOnClickListener(this);
    startButton.setOnClickListener(this);
    qualityButton.setOnClickListener(this);

    // The panel is hidden for 250 ms after construction and then shown.
    mainView.setVisibility(View.INVISIBLE);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mainView.setVisibility(VISIBLE);
      }
    }, 250);

    // An empty listener makes the view clickable, so taps on it are consumed here and do nothing.
    mainView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });

    startLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });

    qualityText.setText(R.string.float_record_normal_quality);
    // Quality goes back to normal each time the panel is created, keeping the label and the stored
    // preference in step.
    PrefsUtils.putBoolean("IS_SCREENRECORDER_QUALITY_NORMAL",true,PrefsUtils.DEFAULT_PREFS);
  }

  @Override
  public void onClick(final View view) {
    // Each button action runs 300 ms after the tap, on the view's own message queue.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        switch (view.getId()) {
          case R.id.record_change_quality:
            toggleQuality();
            break;

          case R.id.record_start:
            startRecord();
            break;

          case R.id.record_cancel:
            cancelRecord();
            break;
        }
      }
    }, 300);
  }

  // 改变录屏画质
  final void toggleQuality() {
    // The stored value, not the label, decides the new state, so the two flip together. The first
    // switch to HD also shows a one-time toast, tracked by IS_FIRST_SWITCH_HD_RECORD.
    boolean normal = PrefsUtils.getBoolean("IS_SCREENRECORDER_QUALITY_NORMAL", true, PrefsUtils.DEFAULT_PREFS);

    if (normal) {
      PrefsUtils.putBoolean("IS_SCREENRECORDER_QUALITY_NORMAL", false, PrefsUtils.DEFAULT_PREFS);
      qualityText.setText(R.string.float_record_hd_quality);

      //若是首次切换高清, 弹出提示消息
      if(PrefsUtils.getBoolean("IS_FIRST_SWITCH_HD_RECORD", true, PrefsUtils.DEFAULT_PREFS)){
        ToastUtil.show(context4.getString(R.string.float_record_first_switch_hd_toast));
        PrefsUtils.putBoolean("IS_FIRST_SWITCH_HD_RECORD", false, PrefsUtils.DEFAULT_PREFS);
      }
    } else {
      PrefsUtils.putBoolean("IS_SCREENRECORDER_QUALITY_NORMAL", true, PrefsUtils.DEFAULT_PREFS);
      qualityText.setText(R.string.float_record_normal_quality);
    }
  }

  // 开始录屏
  final void startRecord() {
    boolean normal = PrefsUtils.getBoolean("IS_SCREENRECORDER_QUALITY_NORMAL", true,PrefsUtils.DEFAULT_PREFS);

    // Reports 0 for normal quality and 1 for HD.
    EventReporter.reportDanmuRecordBegin(getContext(), DanMuKuService.gamePackageName, normal ? 0 : 1);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      startLegacyRecord(recordHelper);
    } else {
      // Normal quality records at 1,000,000 and HD at 2,000,000. The activity passes this value to
      // ScreenRecordUtil unchanged.
      int bitrate = 1000000;

      if (!normal) {
        bitrate = 2000000;
      }

      // Arms the one-shot flag that NewScreenRecorderActivity requires in onCreate; without it the
      // activity finishes without prompting.
      PrefsUtils.putBoolean("IS_SCREEN_RECORD_5_0", true, PrefsUtils.DEFAULT_PREFS);

      Intent intent = new Intent(context4, NewScreenRecorderActivity.class);
      Bundle b = new Bundle();
      b.putInt("VEDIO_BITRATE", bitrate);
      b.putString("VEDIO_PATH", recordHelper.getVideoPath());
      intent.putExtras(b);
      // A new task is needed because the activity is started from a non-activity context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      context4.startActivity(intent);

      // The activity reads this callback only once its consent dialog returns, so setting it right
      // after startActivity is in time for that read.
      NewScreenRecorderActivity.setCallback(new RecordCallback() {
        @Override
        public void onStarted(ScreenRecordUtil screenRecordUtil) {
          startLegacyRecord(screenRecordUtil);
        }

        @Override
        public void onFailed() {
          // Runs for any onFailed, including a declined dialog or a recorder that failed to
          // prepare.
          ToastUtil.show("没有权限，请重试");
        }
      });
    }
  }

  /**
   * Takes Object because it receives a BitmapUtils below Lollipop and a ScreenRecordUtil
   * otherwise, matching the cast in ScreenRecordView.
   */
  final void startLegacyRecord(Object recordHelper) {
    // Once recording begins, the start area stops consuming taps.
    startLayout.setClickable(false);
    DanMuKuViewManager.showView(1802, recordHelper);
  }

  final void cancelRecord() {
    EventReporter.reportDanmuRecorderCancelClick(getContext(), DanMuKuService.gamePackageName);

    DanMuKuViewManager.backToViewByTag(1000);
  }

  @Override
  public void destroy() {

  }

  @Override
  public void attach() {
    // The WRAP_CONTENT size is then replaced by a fixed 176x80 dp box, placed 43 dp below the top
    // centre.
    winLayoutParams = new WindowManager.LayoutParams();
    focusFlag = false;
    winLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    winLayoutParams.format = PixelFormat.RGBA_8888;
    winLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    winLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    winLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    winLayoutParams.width = (int) (176 * DanMuKuViewManager.density);
    winLayoutParams.height = (int) (80 * DanMuKuViewManager.density);
    winLayoutParams.y = (int) (43 * DanMuKuViewManager.density);
    layoutParams = winLayoutParams;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back key presses are swallowed while the panel is shown; key-up and other keys pass through.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void hide() {

  }
}
