/*
 * Draggable system-alert window holding a stop button for the running script engine. onTouchEvent
 * turns a press and release within a small box into a stop request, and a longer drag into window
 * moves through updatePosition. updatePosition rewrites the shared windowParams and posX/posY.
 * Visibility follows the IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW preference: when it is on, the
 * window starts hidden and volume keys toggle it; when it is off, the window starts visible and
 * keys pass through. A stop request swaps the button for a progress bar, and further taps are
 * ignored while that bar shows.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;
import com.fenbevik.engine.ScriptEngineRunnerProxy;

public class ScriptStopView extends BaseFloatView implements FloatViewCallback {

    private View contentView;

    /**
     * Taken from the content view's layout params in the constructor, then used by attach as the
     * window size.
     */
    private int contentWidth;
    private int contentHeight;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private View stopLayout;
    private ProgressBar loadingBar;

    /**
     * Last window position set by a drag; stays -10 until the first move beyond the touch slop.
     */
    public int posX = -10;
    public int posY = -10;

    /**
     * Offset of the finger inside the view at press time, kept so the grabbed point stays under
     * the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private float rawX;
    private float rawY;

    public ScriptStopView(Context context) {
        super(context);

        LayoutInflater.from(this.context).inflate(R.layout.float_view_script_stop, this);

        contentView = findViewById(R.id.rl_layout);

        // Read before attach, which copies them into the window size; calling attach earlier would
        // pass zero for both.
        contentHeight = contentView.getLayoutParams().height;
        contentWidth = contentView.getLayoutParams().width;

        attach();

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        stopLayout = findViewById(R.id.layout_stop);

        // Visible only when volume-key control is off; when it is on, the window starts hidden
        // until a volume key toggles it.
        setContentVisible(!PrefsUtils.getBoolean("IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW", true,
                PrefsUtils.PREFS_NAME));
    }

    /**
     * Uses the straight-line distance: a delta of (3, 4) gives 5 pixels, which is compared with
     * the system's scaled touch slop.
     */
    private boolean isMoveBeyondSlop(float deltaX, float deltaY) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        int touchSlop = viewConfiguration.getScaledTouchSlop();
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("ScriptStopView", "onTouchEvent " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // rawX and rawY start at the press point, so a release without any move still
                // passes the tap test.
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();

                float deltaX = downRawX - rawX;
                float deltaY = downRawY - rawY;

                // Jitter below the slop doesn't move the window.
                if (isMoveBeyondSlop(deltaX, deltaY)) {
                    updatePosition();
                }
                break;
            // Each axis may differ by up to 20 pixels: pressing at (100, 200) and last moving to
            // (115, 190) counts as a tap. rawX and rawY only change on down and move, so the last
            // move position is the one compared.
            case MotionEvent.ACTION_UP:
                // A release close to the press point counts as a tap
                if (downRawX <= rawX + 20 && downRawX >= rawX - 20
                        && downRawY <= rawY + 20 && downRawY >= rawY - 20) {
                    // Ignores taps while a stop is already in progress.
                    if (loadingBar.getVisibility() != View.VISIBLE) {
                        onStopClicked();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Swaps the stop button for the progress bar before asking the engine to stop.
     */
    protected void onStopClicked() {
        loadingBar.setVisibility(VISIBLE);
        stopLayout.setVisibility(GONE);

        ScriptEngineRunnerProxy.newInstance(context).doStop();
    }

    private void updatePosition() {
        // Screen position minus the in-view offset; with gravity TOP|LEFT, a pointer at (300, 500)
        // grabbed 20, 30 into the view puts the window at (280, 470).
        windowParams.x = (int) (rawX - touchOffsetX);
        windowParams.y = (int) (rawY - touchOffsetY);
        try {
            // posX and posY change before the layout call, so they hold the new coordinates even
            // if the update throws and the exception is swallowed.
            posX = windowParams.x;
            posY = windowParams.y;
            windowManager.updateViewLayout(this, windowParams);
        } catch (Exception e) {
        }
    }

    @Override
    public void attach() {
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        winLayoutParams = new WindowManager.LayoutParams();
        // System alert window that takes no focus and lets touches outside it reach the windows
        // below.
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                .LayoutParams.FLAG_NOT_TOUCH_MODAL;
        winLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        winLayoutParams.width = contentWidth;
        winLayoutParams.height = contentHeight;
        // The window starts at 140, 140 from the top-left corner.
        winLayoutParams.x = 35 + 35 + 70;
        winLayoutParams.y = 35 + 35 + 70;
        setParams(winLayoutParams);
    }

    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void onEvent(int type, Object... args) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // Read on every key event, so a change made with the settings switch applies at once.
        boolean hasButton = PrefsUtils.getBoolean("IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW", true,
                PrefsUtils.PREFS_NAME);
        Logger.log("ScriptStopView", hasButton + " action" + event.getAction() + " key " + event
                .getKeyCode());
        if (!hasButton) {
            ret = super.dispatchKeyEvent(event);
        } else {
            if (event != null) {
                // Volume keys toggle the stop button and are consumed
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        // Both the down and the up of a volume key are consumed, but only the up
                        // toggles, so one press toggles once.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            setContentVisible(contentView.getVisibility() != VISIBLE);
                        }
                        break;
                    default:
                        ret = super.dispatchKeyEvent(event);
                        break;
                }
            } else {
                ret = super.dispatchKeyEvent(event);
            }

        }
        return ret;
    }

    /**
     * Sets both this view and the content view, and toggleContent reads the content view's state,
     * so the two stay in step.
     */
    private void setContentVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        contentView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void toggleContent() {
        setContentVisible(contentView.getVisibility() != VISIBLE);
    }

    public void setVisible(boolean visible) {
        setContentVisible(visible);
    }
}
