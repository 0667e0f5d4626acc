/*
 * Records the url of each load request and hands the view to the shared ImageLoaderHolder, which
 * sets the picture later. Circle mode works at draw time only: onDraw clips the canvas to a circle
 * centred in the view and lets ImageView draw inside it, so the bitmap itself is never changed and
 * setOval can be switched at any time.
 */
package com.alnoVo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnoVo.common.engine.image.loader.ImageLoaderHolder;

/**
 * ImageView that loads its picture from a url through the app's image engine (Glide), with a
 * default image while loading and on failure, and can be drawn as a circle (heads).
 */
public class XXImageView extends ImageView {

    /** the url of the last load, handed back to click listeners */
    private String url;
    private boolean oval;
    private final Path clipPath = new Path();

    public XXImageView(Context context) {
        super(context);
    }

    public XXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XXImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImage(String url) {
        // The url is stored before loading starts, so getUrl gives the latest request even if its
        // picture never arrives.
        this.url = url;
        ImageLoaderHolder.getInstance().displayImage(this, url);
    }

    /** defaultResId shows while loading and when the url gives no picture. */
    public void loadImage(String url, int defaultResId) {
        this.url = url;
        ImageLoaderHolder.getInstance().displayImage(this, url, defaultResId);
    }

    public void loadImage(String url, Drawable defaultDrawable) {
        this.url = url;
        ImageLoaderHolder.getInstance().displayImage(this, url, defaultDrawable);
    }

    public String getUrl() {
        return url;
    }

    /** true draws the picture inside the largest circle of the view. */
    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!oval) {
            super.onDraw(canvas);
            return;
        }
        // The path is rebuilt on every draw because the view's size may have changed; the radius
        // is half the shorter side, e.g. 40 in an 80 by 120 view.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
