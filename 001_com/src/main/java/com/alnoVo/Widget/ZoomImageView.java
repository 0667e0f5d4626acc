/*
 * Shows a drawable through an image matrix that maps it onto the view. fitImage sets baseScale and
 * centres the picture whenever the drawable or the view size changes. Pinch, double tap and drag
 * each add their change to the same matrix and then call applyMatrix, which shifts the result so
 * the picture stays centred or covers the view. All zoom bounds are relative to baseScale.
 * onTouchEvent feeds the scale detector first, and the gesture detector only when no pinch is in
 * progress.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for a full-screen picture: fitted to the view, zoomed by pinch (1x to 4x) or double
 * tap (1x / 2x), dragged while zoomed. A single tap is a click.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Holds the whole transform: fitImage rebuilds it, gestures add to it, and every change is
     * handed to setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A reused buffer for reading the matrix, so currentScale allocates nothing.
     */
    private final float[] values = new float[9];
    /**
     * The scale at which the whole picture just fits the view; it is the floor for zooming out.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX makes the view draw with the matrix given to setImageMatrix; other scale types
        // would not use the matrix built here.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                // The factor is cut back so the new scale lands exactly on a bound. For example,
                // base 0.5 and scale 1.8 with factor 1.2 would give 2.16, above 2.0, so the factor
                // becomes 2.0 / 1.8.
                if (scale * factor > baseScale * MAX_SCALE) {
                    factor = baseScale * MAX_SCALE / scale;
                } else if (scale * factor < baseScale) {
                    factor = baseScale / scale;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, then counts as a click for the view's
                // click listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = currentScale();
                // The 1.01 margin absorbs float error, so a scale within 1% of base counts as
                // fitted. From fitted, a double tap zooms to twice the base at the tap point; from
                // any zoom it returns to base.
                float target = scale > baseScale * 1.01f ? baseScale : baseScale * DOUBLE_TAP_SCALE;
                // Dividing the target by the current scale gives the factor that reaches the
                // target in one step.
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging works only while zoomed; at the fitted size the picture stays centred.
                if (currentScale() > baseScale * 1.01f) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to move the picture with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps a two-finger move from also dragging
        // the picture.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so this view keeps every event of the gesture.
        return true;
    }

    private float currentScale() {
        matrix.getValues(values);
        // Only the x scale is read. Every postScale here uses equal factors, so it stands for both
        // axes.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Whole picture centred in the view.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Returns without changes until the view has a size and the drawable has a real one. A
        // drawable with no intrinsic size is never fitted.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio fits both sides: a 2000x1000 picture in a 1080x1920 view gets
        // min(0.54, 1.92) = 0.54.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        // With the numbers above the picture becomes 1080x540, so it moves 0 across and 690 down.
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the view, edges
     * not pulled inside the view otherwise.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Drawable bounds mapped through the matrix give the picture's rectangle in view
        // coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // Smaller than the view on this axis: centre it.
            dx = getWidth() / 2f - rect.centerX();
        } else if (rect.left > 0) {
            // Wider than the view but with a gap at the left: move it left until its edge meets
            // the view's edge. The next case handles a gap on the right.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            // The same three cases as across, applied to the vertical axis.
            dy = getHeight() / 2f - rect.centerY();
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
