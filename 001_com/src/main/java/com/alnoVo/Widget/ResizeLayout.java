/*
 * Adds nothing to RelativeLayout beyond its two constructors, so it lays out exactly like one; its
 * role comes only from where it is placed.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The blank area above an input bar: when the window is resized for the soft keyboard this is the
 * part that shrinks. Its owners make it focusable to draw the focus away from the input.
 */
public class ResizeLayout extends RelativeLayout {

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
