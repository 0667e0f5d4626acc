/*
 * An ImageView driven by its own matrix, scaleMatrix, which pinch, drag and double tap change. It
 * only fits and clamps the image once ClipImageLayout has given it a frame. Fitting happens once
 * per new frame or image, guarded by initialized, so later layouts keep the user's zoom. After
 * each scale or move, checkBorderAndCenter shifts the matrix so the image covers the frame again.
 * Touches are ignored while isAutoScale is set for a ZoomAnimation.
 */
package com.alnoVo.DanMuKu.Widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// Image view of ClipImageLayout: pinch to zoom, drag to move, double tap to zoom in/out. The image
// always covers the clip frame, so the clipped picture never has empty edges.
public class ZoomImageView2 extends ImageView {
    /** The image matrix; changed in place by gestures and ZoomAnimation. */
    final Matrix scaleMatrix = new Matrix();
    /** True while a ZoomAnimation runs; gestures wait for it. */
    boolean isAutoScale;

    /**
     * A copy of the frame; it stays empty until setClipRect, and fitToClipRect does nothing while
     * it is empty.
     */
    private final RectF clipRect = new RectF();
    /**
     * A reused buffer for getScale, so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    /**
     * The cover scale found by fitToClipRect, used as the lower zoom bound; maxScale is four times
     * it.
     */
    private float initScale = 1.0f;
    private float maxScale = 4.0f;
    /**
     * Set after a successful fit. A new frame or image clears it, so a later onLayout refits;
     * while set, onLayout does not undo the user's zoom.
     */
    private boolean initialized;
    /**
     * The last centre of all fingers and the number of fingers, used to turn move events into drag
     * deltas.
     */
    private float lastX;
    private float lastY;
    private int lastPointerCount;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView2(Context context) {
        this(context, null);
    }

    public ZoomImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return true;
                }
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamp so the scale stays between the fitting scale and the maximum.
                if (scale * factor < initScale) {
                    factor = initScale / scale;
                } else if (scale * factor > maxScale) {
                    factor = maxScale / scale;
                }
                scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus point can pull an image edge inside the frame; this
                // moves it back before the matrix is shown.
                checkBorderAndCenter();
                setImageMatrix(scaleMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAutoScale || getDrawable() == null) {
                    return true;
                }
                // Below twice the fit scale it zooms to twice; otherwise it returns to the fit.
                // Example: with initScale 0.5, a scale of 0.7 targets 1.0, and a scale of 1.0 or
                // more targets 0.5.
                float target = getScale() < initScale * 2 ? initScale * 2 : initScale;
                // Set before posting, so onTouchEvent drops touches from now on.
                isAutoScale = true;
                post(new ZoomAnimation(ZoomImageView2.this, target, e.getX(), e.getY()));
                return true;
            }
        });
    }

    /** The frame the image must cover, in this view's coordinates. */
    void setClipRect(RectF rect) {
        clipRect.set(rect);
        // Clearing the flag forces a refit to the new frame, even after the user has zoomed.
        initialized = false;
        fitToClipRect();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initialized = false;
        fitToClipRect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Covers an image or frame set before the view had a size; once fitted, this call does
        // nothing.
        fitToClipRect();
    }

    // Scales the image to just cover the clip frame and centres it there.
    private void fitToClipRect() {
        Drawable d = getDrawable();
        if (initialized || d == null || clipRect.width() <= 0 || clipRect.height() <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger ratio makes both sides reach the frame. Example: frame 960x480 and image
        // 800x800 give max(1.2, 0.6) = 1.2, so the image is 960x960; centring shifts it up 240px
        // past the frame's top.
        initScale = Math.max(clipRect.width() / dw, clipRect.height() / dh);
        maxScale = initScale * 4;
        scaleMatrix.reset();
        scaleMatrix.postScale(initScale, initScale);
        scaleMatrix.postTranslate(clipRect.centerX() - dw * initScale / 2, clipRect.centerY() - dh * initScale / 2);
        setImageMatrix(scaleMatrix);
        initialized = true;
    }

    public final float getScale() {
        scaleMatrix.getValues(matrixValues);
        // The matrix here only gets uniform scales and moves, so the x scale stands for both axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * The image bounds in view coordinates after the matrix; an empty rectangle when there is no
     * image.
     */
    private RectF getMatrixRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the image back so that it covers the whole clip frame. */
    final void checkBorderAndCenter() {
        RectF rect = getMatrixRect();
        float dx = 0;
        float dy = 0;
        // When the image is at least as wide as the frame, only a gap at one edge is closed; when
        // it is narrower, it is centred on the frame. The vertical axis below works the same way.
        if (rect.width() >= clipRect.width()) {
            if (rect.left > clipRect.left) {
                dx = clipRect.left - rect.left;
            } else if (rect.right < clipRect.right) {
                dx = clipRect.right - rect.right;
            }
        } else {
            dx = clipRect.centerX() - rect.centerX();
        }
        if (rect.height() >= clipRect.height()) {
            if (rect.top > clipRect.top) {
                dy = clipRect.top - rect.top;
            } else if (rect.bottom < clipRect.bottom) {
                dy = clipRect.bottom - rect.bottom;
            }
        } else {
            dy = clipRect.centerY() - rect.centerY();
        }
        scaleMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The whole gesture is consumed and dropped while the zoom animation runs.
        if (isAutoScale) {
            return true;
        }
        // A recognised double tap ends handling here; otherwise the event goes to pinch and then
        // drag.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        // Drag with the centre of all fingers; a change in finger count restarts the drag.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Without this reset, a second finger would move the centre as a jump. Example: one finger
        // at x=100 and a new one at x=300 shift the centre to 200, which would move the image by
        // 100px.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            if (getDrawable() != null) {
                scaleMatrix.postTranslate(x - lastX, y - lastY);
                checkBorderAndCenter();
                setImageMatrix(scaleMatrix);
            }
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Forces the next touch to start a fresh drag from where it lands.
            lastPointerCount = 0;
            break;
        default:
            break;
        }
        // Always claims the event so the following move and up events keep arriving.
        return true;
    }
}
