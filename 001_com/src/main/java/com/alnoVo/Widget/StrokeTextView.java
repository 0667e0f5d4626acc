/*
 * Draws outlined text with a second TextView that is never added to a parent. That copy holds the
 * same text, size, gravity, line mode and layout params, but paints with a stroke style in the
 * outline colour. Each override forwards its setting to the copy. onMeasure copies changed text
 * and measures the copy with the same specs, onLayout gives it the same bounds, and onDraw paints
 * it before the normal fill so the fill sits on top of the stroke.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text with an outline (e.g. a bullet comment over a game): an outline copy of the text is drawn
 * first, then the text itself.
 */
public class StrokeTextView extends TextView {
    private static final float STROKE_WIDTH = 4f;
    /**
     * Measured, laid out and drawn only through this view's own callbacks, never by a parent.
     */
    private final TextView outlineText;

    public StrokeTextView(Context context, int strokeColor, int textColor) {
        super(context);
        outlineText = new TextView(context);
        TextPaint paint = outlineText.getPaint();
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStyle(Paint.Style.STROKE);
        outlineText.setTextColor(strokeColor);
        // Copies the gravity this view has at construction; later changes go through the
        // setGravity override.
        outlineText.setGravity(getGravity());
        setTextColor(textColor);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The superclass constructor runs before outlineText is assigned, so an override called
        // from it would find the field null.
        if (outlineText != null) {
            outlineText.setLayoutParams(params);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (outlineText != null) {
            outlineText.setTextSize(size);
        }
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (outlineText != null) {
            outlineText.setGravity(gravity);
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (outlineText != null) {
            outlineText.setSingleLine(singleLine);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text is synced only here, so text set on this view reaches the outline on the next
        // measure. Comparing strings skips resetting text that has not changed.
        CharSequence text = outlineText.getText();
        if (text == null || !text.toString().equals(getText().toString())) {
            outlineText.setText(getText());
            postInvalidate();
        }
        // The same measure specs make both views wrap lines the same way.
        outlineText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first; the normal text is then drawn over the stroke's inner half, so only the
        // outer part of the stroke shows around the glyphs.
        outlineText.draw(canvas);
        super.onDraw(canvas);
    }
}
