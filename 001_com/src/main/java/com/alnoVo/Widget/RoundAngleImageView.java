/*
 * Reads shape and border attributes once in the constructor. Each draw builds a clip path from the
 * current size, draws the image inside it, and strokes the same path as the border. The path is
 * inset by half the border width, so the stroke, centred on the path, stays inside the view.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xxnews.R;

/**
 * ImageView with rounded corners (or an oval / circle, e.g. an avatar) and an optional border.
 * Attributes: corner_radius (both radii) or roundWidth / roundHeight, oval, border_width,
 * border_color.
 */
public class RoundAngleImageView extends ImageView {
    private static final float DEFAULT_RADIUS_DP = 5f;

    private float roundWidth;
    private float roundHeight;
    private boolean oval;
    private float borderWidth;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fallback radius in pixels: 5dp at density 2 gives 10px.
        float defRadius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
        // -1 marks corner_radius as absent; when present it is the default for both radii, and
        // roundWidth or roundHeight still override each one.
        float radius = a.getDimension(R.styleable.RoundAngleImageView_corner_radius, -1f);
        roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, radius >= 0 ? radius : defRadius);
        roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, radius >= 0 ? radius : defRadius);
        oval = a.getBoolean(R.styleable.RoundAngleImageView_oval, false);
        borderWidth = a.getDimension(R.styleable.RoundAngleImageView_border_width, 0f);
        // Opaque white unless border_color is set.
        int borderColor = a.getColor(R.styleable.RoundAngleImageView_border_color, 0xFFFFFFFF);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = borderWidth / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clipPath.reset();
        // oval ignores the radii; in a square view it gives a circle.
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
        }
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restored before the border so the stroke is not clipped to the path.
        canvas.restoreToCount(saved);
        // With the default border width 0 no border is drawn.
        if (borderWidth > 0) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
