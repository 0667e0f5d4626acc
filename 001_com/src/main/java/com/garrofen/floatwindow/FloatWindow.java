/*
 * Contract for one floating window: show, hide or destroy it, attach or detach it, and expose its
 * root view group and WindowManager layout params.
 */
package com.garrofen.floatwindow;

import android.view.ViewGroup;
import android.view.WindowManager;

public interface FloatWindow {
    public void show();

    public void hide();

    public void destroy();

    public void attach();

    public void detach();

    public void pause();

    public boolean isShowing();

    public ViewGroup getFloatViewBase();

    public WindowManager.LayoutParams getWinLayoutParams();

    public boolean isAttached();

    public boolean isDraggable();
}
