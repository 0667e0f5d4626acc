/*
 * Rotates the canvas about the view centre before TextView draws, then restores it; only drawing
 * turns, so measuring, layout and touch use the unrotated bounds.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned about its centre, e.g. a corner label across an icon.
 */
public class RotateTextView extends TextView {
    private int degrees;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateDegress(int degrees) {
        // degrees starts at 0, which draws as a plain TextView; invalidate redraws with the new
        // angle.
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
