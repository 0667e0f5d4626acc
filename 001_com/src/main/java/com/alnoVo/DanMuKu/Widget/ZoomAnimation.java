/*
 * Runs as a frame-by-frame zoom on a ZoomImageView2 by reposting itself to the view every 16 ms.
 * Each run multiplies the view's shared scaleMatrix about the pivot, keeps the image bounded with
 * checkBorderAndCenter and applies the matrix. The last run clears the view's isAutoScale flag.
 */
package com.alnoVo.DanMuKu.Widget;

// Scales the view step by step towards the target scale, one step per frame, then snaps to it exactly.
class ZoomAnimation implements Runnable {
    final ZoomImageView2 view;
    private float scaleFactor;
    private float targetScale;
    private float pivotX;
    private float pivotY;

    public ZoomAnimation(ZoomImageView2 view, float targetScale, float pivotX, float pivotY) {
        this.view = view;
        this.targetScale = targetScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        // The direction is fixed once, here. Each frame grows the scale by 7% or shrinks it by 7%.
        // An equal scale picks shrinking.
        if (view.getScale() < this.targetScale) {
            scaleFactor = 1.07F;
        } else {
            scaleFactor = 0.93f;
        }
    }

    @Override
    public void run() {
        view.scaleMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
        view.checkBorderAndCenter();
        view.setImageMatrix(view.scaleMatrix);
        float scale = view.getScale();
        // Keep stepping only while the last step has not yet reached or passed the target in the
        // chosen direction.
        if (scaleFactor > 1.0F && scale < targetScale || scaleFactor < 1.0F && targetScale < scale) {
            view.postDelayed(this, 16L);
        } else {
            // Corrects the overshoot of the last step. For example, with a target of 2.0 and a
            // scale of 2.05, the delta is 2.0 / 2.05 ≈ 0.976, which lands exactly on 2.0.
            float deltaScale = targetScale / scale;
            view.scaleMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
            view.checkBorderAndCenter();
            view.setImageMatrix(view.scaleMatrix);
            view.isAutoScale = false;
        }
    }
}
