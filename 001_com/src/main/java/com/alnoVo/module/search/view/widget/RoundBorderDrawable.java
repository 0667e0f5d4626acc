/*
 * Draws a one-color, anti-aliased 1dp outline with rounded corners, used as a hot-word cell's
 * background. The view it holds serves only to reach a Context for dp-to-pixel conversion.
 */
package com.alnoVo.module.search.view.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.garrofen.utils.ScreenUtils;

public class RoundBorderDrawable extends Drawable
{

    final XXSearchSectionHotWordView view;
    private Paint paint;
    private int strokeWidth;

    public RoundBorderDrawable(XXSearchSectionHotWordView view, int color)
    {
        this.view = view;
        initPaint(color);
    }

    private void initPaint(int color)
    {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = ScreenUtils.dpToPx(view.getContext(), 1.0F);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        // Right and bottom stand in for width and height, which matches the bounds when they start
        // at the origin, as a view background's do.
        int width = bounds.right;
        int height = bounds.bottom;

        // The rect is inset by the stroke width so the stroke, centered on the path, is not
        // clipped at the edges; at 2px per dp a 200×70 cell is drawn from (2,2) to (198,68).
        RectF rect = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        int radius = ScreenUtils.dpToPx(view.getContext(), 18.0F);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity()
    {
        // Translucent because only the border is painted and the inside stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
