/*
 * Draws its ring, arc and percentage in onDraw from two synchronized ints kept within 1 <= max and
 * 0 <= progress <= max. The setters clamp their input and call postInvalidate, so they can be
 * called off the main thread. Stroke width and text size scale with screen density.
 */
package com.garrofen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xxnews.R;

/**
 * Circular progress: a grey ring, an arc clockwise from the top for progress / max, and the
 * percentage in the middle.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 4dp, so the arc lies exactly over the ring.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(getResources().getColor(R.color.round_progress_bar_ring));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.round_progress_bar_progress));
        textPaint.setColor(getResources().getColor(R.color.round_progress_bar_progress));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public synchronized void setMax(int max) {
        // max never drops below 1, which keeps the divisions in onDraw away from zero; a lower max
        // also pulls progress down.
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped into 0..max, e.g. 150 with max 100 stores 100, and -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn when the content area is no larger than the stroke.
        if (size <= stroke) {
            return;
        }
        // Centres a square of side size and insets it by half a stroke so the stroke stays inside.
        // For example, at 100x80 with no padding and a 4px stroke: size 80, left 12, top 2, bounds
        // 12..88 by 2..78.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        arcBounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(arcBounds, ringPaint);
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, progressPaint);
        // The long product avoids int overflow for large progress. For example, 30 of 120 sweeps
        // 90 degrees from the top (-90) and prints 25%.
        int percent = (int) (100L * progress / max);
        // Shifts the baseline so the middle of the text sits on the ring's centre.
        float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", arcBounds.centerX(), baseline, textPaint);
    }
}
