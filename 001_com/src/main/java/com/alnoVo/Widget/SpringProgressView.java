/*
 * Draws a pill-shaped bar: a full-width background in one colour, then a gradient fill whose width
 * is currentCount / maxCount of the view. Both setters invalidate. setCurrentCount clamps against
 * the max it sees at that moment, so set the max first: a count set while the max is still 0
 * becomes 0.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.xxnews.R;

/**
 * Rounded progress bar of count out of max (e.g. votes of a channel), filled with a gradient.
 */
public class SpringProgressView extends View {
    private float maxCount;
    private float currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    /**
     * Kept within 0 .. max.
     */
    public void setCurrentCount(float currentCount) {
        // For example, with max 50, the value 80 becomes 50 and -3 becomes 0. Lowering the max
        // later does not clamp the stored count again.
        this.currentCount = currentCount > maxCount ? maxCount : (currentCount < 0 ? 0 : currentCount);
        invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends semicircles.
        float round = getHeight() / 2f;
        // The shader is cleared so the background is drawn in a plain colour, not with the
        // gradient left from the previous draw.
        paint.setShader(null);
        paint.setColor(getResources().getColor(R.color.spring_progress_bg));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, round, round, paint);
        // Stops after the background for an empty bar. This also keeps a zero max out of the
        // division below.
        if (maxCount <= 0 || currentCount <= 0) {
            return;
        }
        // For example, width 300, count 20 and max 80 give a fill 75 px wide. The gradient spans
        // only the filled part, so its end colour always sits at the fill's right edge.
        float right = getWidth() * currentCount / maxCount;
        paint.setShader(new LinearGradient(0, 0, right, 0, getResources().getColor(R.color.spring_progress_start),
                getResources().getColor(R.color.spring_progress_end), Shader.TileMode.CLAMP));
        rect.set(0, 0, right, getHeight());
        canvas.drawRoundRect(rect, round, round, paint);
    }
}
