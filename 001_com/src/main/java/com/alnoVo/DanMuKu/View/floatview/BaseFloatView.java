/*
 * Gives every overlay view its window params, the flags the view manager reads, and blank-tap
 * handling. The constructor calls attach() so that params exist before a subclass constructor body
 * runs. Because of that, a subclass attach runs before the subclass's own field initializers. A
 * finished tap, or an outside touch, on the view itself hides the keyboard and then navigates
 * according to clickBlankType. pause only requests a new layout and redraw.
 */
package com.alnoVo.DanMuKu.View.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.utils.activity.ActivityStack;

/**
 * Base of the overlay's floating views. DanMuKuViewManager drives the lifecycle: attach() builds
 * winLayoutParams (called by the constructor), hide() runs once the view is on screen (register
 * events here), detach() when it becomes the top view, show() when another view covers it,
 * pause() when the overlay is rebuilt, destroy() when it is removed (unregister events here).
 */
public abstract class BaseFloatView extends RelativeLayout implements FloatWindow {

    /**
     * Kept from the constructor. Subclasses use it to inflate layouts, reach resources and start
     * components.
     */
    public Context context;

    public WindowManager.LayoutParams winLayoutParams;

    /**
     * Keeps this instance when the overlay is rebuilt (isAttached): it gets pause() instead of
     * being created again.
     */
    public boolean focusFlag = false;

    /**
     * Opens over the views below instead of replacing them (isShowing), as a dialog does.
     */
    public boolean visibleFlag = false;

    /**
     * Kept when only the floating windows are rebuilt (isDraggable).
     */
    public boolean dismissFlag = false;

    /**
     * Touches on a blank part of this view do nothing.
     */
    public boolean clickBlocked = false;

    /**
     * What a tap on a blank part does: 1 back to the previous view, 2 back to the floating button
     * (1000), 3 back to the menu (1001), 5 nothing, 6 only hide the keyboard.
     */
    protected int clickBlankType = 2;

    /**
     * Same as passing null data.
     */
    public BaseFloatView(Context context) {
        this(context, null);
    }

    public BaseFloatView(Context context, Object data) {
        super(context);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // attach() runs before any subclass instance field is initialized, so overrides must not
        // rely on those fields.
        attach();
    }

    public void setClickBlankType(int type) {
        clickBlankType = type;
    }

    /**
     * A tap on this view itself, not on one of its children.
     */
    protected void onBlankClick() {
        // The keyboard is hidden on every blank tap, even when clickBlocked is set or the type
        // navigates nowhere.
        ActivityStack.hideSoftInput(context, this);
        if (clickBlocked) {
            return;
        }
        switch (clickBlankType) {
            case 1:
                DanMuKuViewManager.backToLastView();
                break;
            case 2:
                DanMuKuViewManager.backToViewByTag(1000);
                break;
            case 3:
                DanMuKuViewManager.backToViewByTag(1001);
                break;
            // Types 5 and 6, and any other value, do no navigation. Only the keyboard hide above
            // has run.
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Consuming the down event is what lets this view receive the matching up event of the
            // same gesture.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                onBlankClick();
                return true;
            // A touch outside the window, when the window reports outside touches, counts as a
            // blank tap too.
            case MotionEvent.ACTION_OUTSIDE:
                onBlankClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Lays the view out again for the current screen size.
     */
    protected void handlePause() {
        requestLayout();
        invalidate();
    }

    /**
     * Default window: a centred overlay above other apps, sized by its content.
     */
    @Override
    public void attach() {
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void pause() {
        handlePause();
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isShowing() {
        return visibleFlag;
    }

    @Override
    public boolean isAttached() {
        return focusFlag;
    }

    @Override
    public boolean isDraggable() {
        return dismissFlag;
    }

    @Override
    public ViewGroup getFloatViewBase() {
        return this;
    }

    @Override
    public WindowManager.LayoutParams getWinLayoutParams() {
        // If a subclass left the params null, they are built on demand here.
        if (winLayoutParams == null) {
            attach();
        }
        return winLayoutParams;
    }
}
