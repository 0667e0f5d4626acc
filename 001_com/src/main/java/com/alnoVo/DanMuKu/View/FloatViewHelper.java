/*
 * Takes and previews screenshots. captureScreen() runs screencap through SuShellTool on a new
 * thread, writing a PNG into the screenshot folder. It judges success by the file's size, then
 * switches to the main thread to show a toast. If the preference allows, it also opens view 1301
 * with the file path. The constructor decodes that path at half size into a full-screen image over
 * a dimmed background. A tap on the image, or the overridden blank click, goes back to the last
 * view. isShowing is true from construction until destroy().
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.CommandResult;
import com.garrofen.utils.SuShellTool;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import java.io.File;

/**
 * Screenshots from the overlay menu (view 1301): captureScreen() takes one with the system's
 * screencap tool (needs root), and this view previews it over the game when the user chose to
 * see screenshots at once (setting "isScreenshotShareRightNow"). A tap closes the preview.
 */
public class FloatViewHelper extends BaseFloatView {

    private static final String TAG = "FloatViewHelper";

    /** True while the preview is on screen. */
    public boolean isShowing;

    public FloatViewHelper(Context context, Object data) {
        super(context, data);
        visibleFlag = true;
        // Alpha 0xcc is 204 of 255, so the black backdrop is about 80% opaque.
        setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A 40 dp margin in pixels. For example, density 3.0 gives 120 px on each side.
        int margin = (int) (40 * context.getResources().getDisplayMetrics().density);
        lp.setMargins(margin, margin, margin, margin);
        addView(image, lp);
        // Data that is not a String, or a file that fails to decode, leaves the image empty, but
        // the view still opens.
        if (data instanceof String) {
            Bitmap bitmap = decode((String) data);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DanMuKuViewManager.backToLastView();
            }
        });
        // Set when the view is built, not when it is attached, and cleared only in destroy().
        isShowing = true;
    }

    @Override
    protected void onBlankClick() {
        // Goes back the same way as a tap on the image.
        DanMuKuViewManager.backToLastView();
    }

    @Override
    public void attach() {
        super.attach();
        // Overrides the window size left by super.attach(), making the preview cover the whole
        // screen, centered.
        winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void destroy() {
        // Cleared before the base teardown runs.
        isShowing = false;
        super.destroy();
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so about a quarter of the pixels. For example,
        // 1080×2400 decodes to 540×1200. decodeFile returns null when the file cannot be decoded.
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves a screenshot to the screenshot folder on a worker thread, then tells the user and
     * shows the preview when asked for.
     */
    public static void captureScreen() {
        // Bound to the main looper, so the worker thread can hand its UI work back to the main
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dir = xxApplication.screenshotDir;
                if (dir == null) {
                    // Used only when no screenshot folder is set.
                    dir = xxApplication.appContext.getExternalFilesDir(null) + "/";
                }
                // The result is ignored: an existing folder is fine, and a failed create shows up
                // later as an empty file.
                new File(dir).mkdirs();
                // The millisecond timestamp gives each capture its own file name.
                final String path = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png").getPath();
                CommandResult result = SuShellTool.getInstance().execCommand("screencap -p " + path, true);
                // Success is judged by the file having content, not by the command result. A file
                // that was never written has length 0.
                final boolean ok = new File(path).length() > 0;
                Logger.debug(TAG, "screencap " + ok + " " + result.output);
                // The toast and view changes must run on the main thread, so they are posted
                // there.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            ToastUtil.show(R.string.w9b_screenshot_failed);
                            return;
                        }
                        ToastUtil.show(xxApplication.appContext.getString(R.string.w9b_screenshot_saved, path));
                        // Defaults to true when the setting was never stored, so previews are
                        // shown unless turned off.
                        if (PrefsUtils.getBoolean("isScreenshotShareRightNow", true, PrefsUtils.PREFS_NAME)) {
                            // Reopens view 1301 with the saved path, which the constructor decodes
                            // and shows.
                            DanMuKuViewManager.showView(1301, path);
                        }
                    }
                });
            }
        }).start();
    }
}
