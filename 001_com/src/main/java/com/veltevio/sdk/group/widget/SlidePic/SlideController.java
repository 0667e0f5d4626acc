/*
 * Composes two matrices into the one the ImageView draws with: baseMatrix fits the drawable
 * centred inside the view, suppMatrix holds the user's zoom and pan, and drawMatrix is base
 * followed by supp. Touch events feed a ScaleGestureDetector for pinch and a GestureDetector for
 * drag, double tap and single tap. Each gesture edits suppMatrix, then applyMatrix rebuilds
 * drawMatrix, pulls the picture back into view and reports the new bounds. A change of view size
 * seen by the global layout listener, or an explicit update call, refits baseMatrix and clears the
 * zoom.
 */
package com.veltevio.sdk.group.widget.SlidePic;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch and double tap zoom (1x..3x), drag when zoomed, single tap
 * reported to the OnSlideListener, bounds changes reported to the OnRectChangeListener.
 */
public class SlideController implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Scales are relative to the fitted size: 1 is the picture exactly as baseMatrix fits it.
	 */
	private static final float MIN_SCALE = 1.0F;
	private static final float MID_SCALE = 2.0F;
	private static final float MAX_SCALE = 3.0F;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Shared result of getDisplayRect; each call overwrites it, so anyone holding the returned
	 * rect sees later changes.
	 */
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnRectChangeListener rectListener;
	private OnSlideListener slideListener;
	/**
	 * Both start at 0, so the first layout with a real size always triggers update.
	 */
	private int lastWidth, lastHeight;

	public SlideController(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						float scale = getScale();
						// Blocks a step only when it would push further past a bound: at 3x
						// growing is ignored, at 1x shrinking is.
						if ((scale < MAX_SCALE || factor < 1F) && (scale > MIN_SCALE || factor > 1F)) {
							// Clamps the product, e.g. scale 2.8 with factor 1.2 gives 3.36,
							// clamped to 3, so the applied step is 3 / 2.8 ≈ 1.07 around the pinch
							// focus.
							float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
							float f = target / scale;
							suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
							applyMatrix();
						}
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// Drags are ignored mid-pinch so the two-finger movement does not also pan
						// the picture.
						if (scaleDetector.isInProgress()) {
							return false;
						}
						// GestureDetector gives the distance as previous minus current position,
						// so it is negated to move the picture with the finger.
						suppMatrix.postTranslate(-dx, -dy);
						applyMatrix();
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						// Toggles: below 2x it jumps to 2x (from 1.5 that is a step of 4/3 about
						// the tap point), at or above 2x it returns to 1x.
						float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
						float f = target / scale;
						suppMatrix.postScale(f, f, e.getX(), e.getY());
						applyMatrix();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (slideListener != null) {
							RectF r = getDisplayRect();
							// Maps the tap into the displayed picture: with left 100 and width
							// 400, x 300 gives 0.5; a tap outside it, or with no drawable, reports
							// -1, -1.
							if (r != null && r.width() > 0 && r.height() > 0 && r.contains(e.getX(), e.getY())) {
								slideListener.onSlide(SlideController.this.imageView,
										(e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
							} else {
								slideListener.onSlide(SlideController.this.imageView, -1F, -1F);
							}
						}
						return true;
					}
				});
		// If the view has no size yet, baseMatrix stays identity until onGlobalLayout sees a real
		// size.
		update();
	}

	public void setOnRectChangeListener(OnRectChangeListener listener) {
		this.rectListener = listener;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.slideListener = listener;
	}

	public float getScale() {
		// Only uniform scales and translations are ever applied to suppMatrix, so MSCALE_X alone
		// gives the zoom.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's own bounds through drawMatrix to find where it lies in view
		// coordinates; null when no drawable is set.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/** Recomputes the fitted base matrix, e.g. after a new drawable was set. */
	public void update() {
		Drawable d = imageView.getDrawable();
		// Padding is subtracted so the fit uses the content area only.
		int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		// Clearing suppMatrix drops any zoom and pan, so a resize or a new picture starts back at
		// 1x.
		suppMatrix.reset();
		applyMatrix();
	}

	@Override
	public void onGlobalLayout() {
		// Only a size change refits; layouts at the same size keep the user's zoom.
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewParent parent = v.getParent();
		if (parent != null) {
			// Keep the pager from paging while the picture is zoomed in.
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01F);
		}
		// Every event goes to both detectors, the scale detector first so isInProgress is current
		// when onScroll checks it.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true consumes ACTION_DOWN, which Android requires for this view to keep
		// receiving the rest of the gesture.
		return true;
	}

	private void applyMatrix() {
		// drawMatrix is rebuilt from scratch each time: the fit first, the user's changes on top.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF r = getDisplayRect();
		if (r != null) {
			// Keep the picture on screen: centre it when smaller than the view, else no gaps.
			int vw = imageView.getWidth();
			int vh = imageView.getHeight();
			float dx = 0, dy = 0;
			// E.g. view 1080 wide and picture 800 wide at left 0: dx = 140 centres it; a 1600-wide
			// picture at left 50 gets dx = -50 to close the left gap.
			if (r.width() <= vw) {
				dx = (vw - r.width()) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < vw) {
				dx = vw - r.right;
			}
			if (r.height() <= vh) {
				dy = (vh - r.height()) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < vh) {
				dy = vh - r.bottom;
			}
			if (dx != 0 || dy != 0) {
				// The correction is stored in suppMatrix, not only drawn, so the next gesture
				// starts from the corrected position.
				suppMatrix.postTranslate(dx, dy);
				drawMatrix.set(baseMatrix);
				drawMatrix.postConcat(suppMatrix);
			}
		}
		imageView.setImageMatrix(drawMatrix);
		// Listeners receive the shared displayRect, which the next getDisplayRect call overwrites.
		if (rectListener != null) {
			RectF rect = getDisplayRect();
			if (rect != null) {
				rectListener.onRectChanged(rect);
			}
		}
	}
}
