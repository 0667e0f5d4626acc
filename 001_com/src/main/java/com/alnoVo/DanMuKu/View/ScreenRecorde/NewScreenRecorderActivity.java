/*
 * Asks the system for screen-capture consent and, when it is granted, builds and starts a
 * ScreenRecordUtil that writes to the requested path. RecordControlView sets the
 * IS_SCREEN_RECORD_5_0 preference, launches this activity with VEDIO_BITRATE and VEDIO_PATH
 * extras, and registers a RecordCallback. onCreate consumes that one-shot flag and opens the
 * consent dialog. onActivityResult checks the callback, extras and projection, derives the video
 * size and prepares the recorder, then reports onStarted or onFailed. Every path through
 * onActivityResult finishes the activity and relaunches the game. The static recorder and callback
 * are shared state that ScreenRecordView clears through reset().
 */
package com.alnoVo.DanMuKu.View.ScreenRecorde;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.screenrecord.ScreenRecordUtil;
import com.xxnews.R;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Android 5.0协议的录像Activity。
 * <p>
 * 此依赖于全局变量，使用请注意。
 */
@TargetApi(21)
public class NewScreenRecorderActivity extends Activity {

  /**
   * Kept from onCreate so that onActivityResult can turn the consent result into a
   * MediaProjection.
   */
  private MediaProjectionManager projectionManager;
  /**
   * The default is always overwritten in onCreate by the VEDIO_BITRATE extra, which
   * RecordControlView sets to 1,000,000 or 2,000,000.
   */
  private int bitrate = 6000000; //码率
  private String videoPath = "";

  /**
   * Static, so the recording outlives this short-lived activity; it is set when a recorder is
   * built and nulled by reset().
   */
  public static ScreenRecordUtil recorder;

  private int screenWidth;
  private int screenHeight;

  private String outputPath = "";

  /**
   * Registered by RecordControlView; onActivityResult reads it only after the consent dialog
   * returns. If it is null there, no caller is waiting, so the result is dropped with a toast.
   */
  private static RecordCallback callback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.view_null);

    Logger.log("NewScreenRecorderActivity", "onCreate Process:" + android.os.Process.myPid());

    // One-shot flag: clearing it means a recreated or relaunched instance without a fresh request
    // from the control view finishes at once instead of prompting again.
    if (PrefsUtils.getBoolean("IS_SCREEN_RECORD_5_0", false, PrefsUtils.DEFAULT_PREFS)) {
      PrefsUtils.putBoolean("IS_SCREEN_RECORD_5_0", false, PrefsUtils.DEFAULT_PREFS);
    } else {
      Logger.log("NewScreenRecorderActivity", "IS_SCREEN_RECORD_5_0 false, not to record video, finish activity");
      finish();
      return;
    }

    bitrate = getIntent().getExtras().getInt("VEDIO_BITRATE");
    videoPath = getIntent().getExtras().getString("VEDIO_PATH");

    projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
    // Request code 1 is the only code onActivityResult acts on.
    startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == 1) {
      // With no listener to receive the recorder, starting a capture would be pointless, so this
      // path bails out before touching the projection.
      if(callback == null){
        ToastUtil.show("录制失败");
        finish();
        AppTool.launchGameAndMonitor(DanMuKuService.gamePackageName, this);
        return;
      }

      if(!getIntent().hasExtra("VEDIO_BITRATE") || !getIntent().hasExtra("VEDIO_PATH")){
        callback.onFailed();
        finish();
        AppTool.launchGameAndMonitor(DanMuKuService.gamePackageName, this);
        return;
      }

      // Returns null when the user declined the dialog (result other than RESULT_OK), which is
      // reported as a failure.
      MediaProjection mediaProjection =
          projectionManager.getMediaProjection(resultCode, intent);
      if (mediaProjection == null) {
        callback.onFailed();
        finish();
        AppTool.launchGameAndMonitor(DanMuKuService.gamePackageName, this);
        return;
      }

      readScreenSize();

      //宽高
      int width, height;
      // Fixes the short side at 720 and scales the long side proportionally, then rounds it down
      // to a multiple of 4. Example: for a 720x1522 portrait screen, height = 720*1522/720 = 1522,
      // and 1522 - 2 = 1520.
      if (screenWidth < screenHeight) {
        width = 720;
        height = 720 * screenHeight / screenWidth;
        //4的倍数
        height = height - height % 4;
      } else {
        height = 720;
        width = 720 * screenWidth / screenHeight;
        width = width - width % 4;
      }

      outputPath = videoPath;
      File f = new File(outputPath);
      // A leftover file at the same path is removed so the new recording does not mix with old
      // data.
      if (f.exists()) {
        f.delete();
      }
      Logger.log("NewScreenRecorderActivity", "width= " + width + " height="+ height+ " bitrate="+ bitrate);
      recorder = new ScreenRecordUtil(f.getAbsolutePath(), width, height, bitrate, 1, mediaProjection, this);

      boolean ready = recorder.prepare();
      Logger.log("NewScreenRecorderActivity", "prepareRec " + ready);

      // onStarted hands the running recorder to the control view, which opens the recording panel
      // with it.
      if (ready) {
        recorder.start();
        callback.onStarted(recorder);
      } else {
        callback.onFailed();
      }
    }
    // Also reached for request codes other than 1, so the activity never lingers over the game.
    finish();
    AppTool.launchGameAndMonitor(DanMuKuService.gamePackageName, this);
  }

  private void readScreenSize(){
    Display display = ((WindowManager) xxApplication.appContext.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();

    try {
      // getRealMetrics reports the full display size, including system bars. If the reflective
      // call throws, the size stored by the application is used instead.
      Class<?> c = Class.forName("android.view.Display");
      Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, dm);

      screenWidth = dm.widthPixels;
      screenHeight = dm.heightPixels;

      Logger.log("NewScreenRecorderActivity", "dm.widthPixels:" + screenWidth);
      Logger.log("NewScreenRecorderActivity", "dm.heightPixels:" + screenHeight);
    } catch (Exception e) {
      e.printStackTrace();

      screenWidth = xxApplication.screenWidth;
      screenHeight = xxApplication.screenHeight;
    }
  }

  /**
   * Drops both shared references so the next recording starts from a clean state; ScreenRecordView
   * calls this when recording ends.
   */
  public static void reset(){
    recorder = null;
    callback = null;
  }

  public static void setCallback(RecordCallback c){
    callback = c;
  }
}
