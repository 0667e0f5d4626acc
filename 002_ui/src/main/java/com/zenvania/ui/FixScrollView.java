/*
 * Decides, per gesture, whether a vertical drag belongs to this ScrollView by comparing each
 * move's travel against the down position. The parent is asked to stop intercepting only when
 * vertical travel exceeds horizontal travel and the content can scroll either way.
 */
package com.zenvania.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical ScrollView that works inside a HorizontalScrollView: while the user drags vertically
 * and the content can scroll, the parent is told not to steal the gesture.
 */
public class FixScrollView extends ScrollView {
	/**
	 * Position of the last ACTION_DOWN, the origin that every later move of the gesture is
	 * measured from.
	 */
	private float mDownX;
	private float mDownY;

	public FixScrollView(Context context) {
		super(context);
	}

	public FixScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// A tie (dy equal to dx) leaves the parent free to intercept, and content that fits
			// without scrolling never blocks it.
			if (dy > dx && getParent() != null && (canScrollVertically(1) || canScrollVertically(-1))) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		// The ScrollView's own interception still decides whether this view takes the gesture; the
		// parent request only stops ancestors from taking it.
		return super.onInterceptTouchEvent(ev);
	}
}
