/*
 * Shows the floating panel that is visible during a recording, with an elapsed-time counter and a
 * stop button, and turns the end of a recording into a result screen. It is built with the
 * recorder object from RecordControlView: a BitmapUtils below API 21, which is started here, or a
 * ScreenRecordUtil from API 21 on, which is already running. A Timer thread ticks once a second
 * and posts messages to the handler, which updates the label and reacts to errors, the time limit,
 * low storage and stop completion. stopRecording abandons the recording and returns to view 1000.
 * finishRecording shows a loading state and waits for the stop callback. The callback then checks
 * the file and opens view 1803 with a StatusInfo.
 */
package com.alnoVo.DanMuKu.View.ScreenRecorde;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.ConnectStatus;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.StatusInfo;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.garrofen.utils.SdCardUtils;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.screenrecord.BitmapUtils;
import com.garrofen.utils.screenrecord.RecordStateListener;
import com.garrofen.utils.screenrecord.RecordStopCallback;
import com.garrofen.utils.screenrecord.ScreenRecordUtil;
import com.xxnews.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ScreenRecordView extends BaseFloatView {

  private View recorderLayout;
  private TextView timeText;
  private ImageButton stopButton;
  private View stopLayout;

  private Timer timer;

  /**
   * Set only below API 21, so it is non-null exactly when recorder is null.
   */
  public BitmapUtils legacyRecorder;
  private ScreenRecordUtil recorder;
  private View loadingLayout;
  Context context5;

  /**
   * The source must be set before startTimer, because starting the legacy recorder uses it.
   */
  public ScreenRecordView(Context context,Object recordHelper) {
    super(context);
    context5 = context;
    setRecordSource(recordHelper);
    LayoutInflater.from(context).inflate(R.layout.float_view_record, this);
    initViews();
    startTimer();
  }

  private void setRecordSource(Object r) {
    // The cast depends on the SDK level, so the caller must pass the matching recorder type.
    if (Build.VERSION.SDK_INT < 21) {
      legacyRecorder = (BitmapUtils) r;
      videoPath = legacyRecorder.getVideoPath();
    } else {
      recorder = (ScreenRecordUtil) r;
      videoPath = recorder.getVideoPath();
    }
  }

  //录屏计数器
  int elapsedSeconds = 0;

  private void initViews() {
    recorderLayout = findViewById(R.id.recorder_layout);
    stopLayout = findViewById(R.id.record_stop_layout);
    loadingLayout = findViewById(R.id.loading_layout);

    timeText = (TextView) findViewById(R.id.time_text);
    timeText.setText("0" + ":" + "00");

    timeText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });

    stopButton = (ImageButton) findViewById(R.id.record_stop);
    stopButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        finishRecording(ConnectStatus.NORMAL);
      }
    });

    recorderLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
  }

  /**
   * Runs on the Timer thread, so every UI change is posted to the handler instead of done here.
   * Message 1 refreshes the label, 4 reports low storage and 3 ends the recording at 600 ticks.
   * The first tick fires after 1.5 s and then every second, so the limit is about 10 minutes.
   * These messages are sent on every tick until the timer is cancelled.
   */
  private TimerTask timerTask = new TimerTask() {
    @Override
    public void run() {
      synchronized (this) {
        //录屏最长限制时间10分钟
        ScreenRecordView.this.elapsedSeconds++;
        Message m = new Message();
        m.what = 1;
        handler.sendMessage(m);
        if (!SdCardUtils.hasFreeSpace(1024 * 100)) {
          handler.sendEmptyMessage(4);
        }
        if (elapsedSeconds >= 10 * 60) {

          handler.sendEmptyMessage(3);
        }
      }
    }
  };

  private void startTimer() {
    DanMuKuViewManager.showScreenRecord();

    timer = new Timer();

    // A cancelled Timer cannot be rescheduled, so each view creates its own.
    timer.schedule(timerTask, 1500, 1000);

    if (Build.VERSION.SDK_INT < 21) {
      startLegacyRecording();
    }
  }

  private void stopTimer() {
    if (timer != null) {
      timer.cancel();
    }
  }

  /**
   * Abandons the recording with no result screen. Below Lollipop it stops with a null status, so
   * the stop callback posts nothing. Otherwise the new recorder stops with no callback at all.
   */
  final void stopRecording() {
    stopTimer();
    DanMuKuViewManager.hideScreenRecord();

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      stopWithResult(false, null);
    } else {
      if (recorder != null) {
        recorder.stop(null);
      }
      NewScreenRecorderActivity.reset();
    }

    DanMuKuViewManager.backToViewByTag(1000);
  }

  //录屏存储路径
  String videoPath;

  //录屏完成后的处理
  private void finishRecording(ConnectStatus status) {
    // Cancelling first keeps further timeout and low-space messages from being sent. The loading
    // layout stays visible until message 5 arrives.
    stopTimer();
    stopLayout.setVisibility(INVISIBLE);
    loadingLayout.setVisibility(VISIBLE);

    DanMuKuViewManager.hideScreenRecord();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      stopWithResult(false, status);
    } else {
      // With no new recorder, nothing posts message 5, so the loading layout stays up.
      if (recorder != null) {
        stopWithResult(true, status);
      }
      NewScreenRecorderActivity.reset();
    }
  }

  public void startLegacyRecording() {
    legacyRecorder.start(new RecordStateListener() {
      @Override
      public void onPrepared() {
      }

      @Override
      public void onError() {
        // A legacy recorder error becomes message 2, which toasts and abandons the recording.
        handler.sendEmptyMessage(2);
      }
    });
  }

  /**
   * @param isNewVersion 是否新的录屏器
   */
  public void stopWithResult(boolean isNewVersion, final ConnectStatus status) {
    //停止录制
    RecordStopCallback callback = new RecordStopCallback() {
      @Override
      public void onFinished() {
        Message m = Message.obtain();
        m.what = 5;
        m.obj = status;
        // A null status means the stop came from stopRecording, so no result is shown.
        if (status != null) {
          handler.sendMessage(m);
        }
      }
    };
    if (isNewVersion) {
      recorder.stop(callback);
    } else {
      legacyRecorder.stop(callback);
    }
  }

  /**
   * Created without a Looper argument, so it handles messages on the thread that builds the view.
   * This lets the timer and recorder callbacks touch views safely.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message m) {
      switch (m.what) {
        case 1:
          timeText.setText(TimeUtils.formatDuration(elapsedSeconds) + "");
          break;
        case 2:
          ToastUtil.show(R.string.float_record_failed);
          stopRecording();
          break;

        case 3:
          finishRecording(ConnectStatus.OUT_TIME);
          break;

        case 4:
          finishRecording(ConnectStatus.OUT_MEMORY);
          break;

        case 5:
          loadingLayout.setVisibility(INVISIBLE);
          if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.show(R.string.float_record_failed);
            DanMuKuViewManager.backToViewByTag(1000);
          } else {
            Logger.log("ScreenRecordView", "mVideoPath" + videoPath);
            //文件小于1G且检测结果为0时，按录制失败处理
            File f = new File(videoPath);
            // A file under 1 GiB (1073741824 bytes) whose measured duration is 0 counts as a
            // failed recording. Larger files skip the duration check and go straight to the result
            // view.
            if (f.length() < 1073741824L && BitmapUtils.getVideoDuration(context5, videoPath) == 0) {
              ToastUtil.show(context5.getString(R.string.record_failed));
              DanMuKuViewManager.backToViewByTag(1000);
            } else {
              StatusInfo option = new StatusInfo();
              // Carries the reason for stopping (NORMAL, OUT_TIME or OUT_MEMORY) and the file path
              // into result view 1803.
              option.status = (ConnectStatus) m.obj;
              option.name = videoPath;
              DanMuKuViewManager.showView(1803, option);
            }
          }
          break;
      }
    }
  };

  @Override
  public void attach() {
    winLayoutParams = new WindowManager.LayoutParams();
    // Unlike the control panel, this view sets both focusFlag and dismissFlag. The window does not
    // take focus and sits 43 dp below the top centre, sized to its content.
    focusFlag = true;
    dismissFlag = true;

    winLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    winLayoutParams.format = PixelFormat.RGBA_8888;
    winLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    winLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    winLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    winLayoutParams.y = (int) (43 * DanMuKuViewManager.density);
  }

  @Override
  public void destroy() {
  }

  @Override
  public void hide() {
  }
}
