/*
 * Lays a ZoomImageView2 under a dimmed mask that leaves a clear, bordered frame. The frame
 * rectangle is recomputed whenever the view size or the clip size changes, and it is handed to the
 * child so the child can keep the image covering it. clip() copies the child's image matrix,
 * shifts it by the frame's origin and scales it to the output size, so the image is redrawn in a
 * new bitmap exactly as it sat under the frame.
 */
package com.alnoVo.DanMuKu.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

// Picture cropper: a zoomable image under a clip frame. The frame has the aspect ratio of the clip
// size, is as wide as the view less a side margin, and is centred; outside it the view is dimmed.
// clip() returns the part of the image inside the frame, at the clip size.
public class ClipImageLayout extends FrameLayout {
    private final ZoomImageView2 zoomImageView;
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF clipRect = new RectF();
    /**
     * A 20dp margin on each side, in pixels; the frame is never wider than the view minus twice
     * this.
     */
    private final int horizontalPadding;
    /**
     * Zero until setClipSize is called; then the frame is square and clip() outputs the frame's
     * own pixel size.
     */
    private int clipWidth;
    private int clipHeight;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        zoomImageView = new ZoomImageView2(context);
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        // FrameLayout starts with its own drawing turned off; this turns it back on.
        setWillNotDraw(false);
    }

    /** Size of the clipped picture in pixels; also sets the frame's aspect ratio. */
    public void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        // Before the first layout getWidth() is 0, so updateClipRect returns at once and
        // onSizeChanged computes the frame later.
        updateClipRect(getWidth(), getHeight());
    }

    public void setZoomImageViewSrc(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipRect(w, h);
    }

    private void updateClipRect(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // The ratio is height over width. Example: view 1080x1920, margin 60px, clip 600x300 gives
        // ratio 0.5, frameW = min(960, 3840) = 960, frameH = 480, rect (60, 720, 1020, 1200). The
        // h / ratio bound shrinks a tall frame to fit the height: a 300x1200 clip gives 1920 / 4 =
        // 480 wide.
        float ratio = (clipWidth > 0 && clipHeight > 0) ? (float) clipHeight / clipWidth : 1.0f;
        float frameW = Math.min(w - 2 * horizontalPadding, h / ratio);
        float frameH = frameW * ratio;
        clipRect.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        // The child resets its fit for the new frame and rescales the image to cover it.
        zoomImageView.setClipRect(clipRect);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Four non-overlapping bands. Top and bottom span the full width; the left and right bands
        // lie only between the frame's top and bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, clipRect.top, maskPaint);
        canvas.drawRect(0, clipRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
        canvas.drawRect(clipRect.right, clipRect.top, w, clipRect.bottom, maskPaint);
        canvas.drawRect(clipRect, borderPaint);
    }

    /** The image inside the frame, at the clip size (or the frame's size if none was set); null without an image. */
    public Bitmap clip() {
        Drawable d = zoomImageView.getDrawable();
        if (d == null || clipRect.width() <= 0 || clipRect.height() <= 0) {
            return null;
        }
        // Example: with a 600x300 clip size and a 960x480 frame, the output is 600x300; with no
        // clip size it is 960x480.
        int outW = clipWidth > 0 ? clipWidth : Math.round(clipRect.width());
        int outH = clipHeight > 0 ? clipHeight : Math.round(clipRect.height());
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The copy leaves the on-screen matrix untouched. Image pixels map to view coordinates,
        // then the frame origin is subtracted, then scaled by output over frame size (600 / 960 =
        // 0.625 in the example), so the frame fills the bitmap exactly.
        Matrix m = new Matrix(zoomImageView.scaleMatrix);
        m.postTranslate(-clipRect.left, -clipRect.top);
        m.postScale(outW / clipRect.width(), outH / clipRect.height());
        canvas.concat(m);
        d.draw(canvas);
        return out;
    }
}
