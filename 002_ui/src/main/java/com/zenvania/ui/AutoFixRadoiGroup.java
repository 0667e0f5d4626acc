/*
 * RadioGroup that places its children left to right and starts a new row when the next child would
 * pass the available width. onMeasure and onLayout apply the same wrap rule, so the measured
 * height matches where the children are placed. Subclasses may override childHeight to give every
 * child a fixed height.
 */
package com.zenvania.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Horizontal RadioGroup that wraps its children onto new rows when a row is full.
 */
public class AutoFixRadoiGroup extends RadioGroup {

	public AutoFixRadoiGroup(Context context) {
		super(context);
		// Forced horizontal in both constructors, whatever the XML sets.
		setOrientation(HORIZONTAL);
	}

	public AutoFixRadoiGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Height given to every child, or 0 to measure children as they ask. */
	protected int childHeight() {
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width left for children inside the padding.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit nothing wraps, and all children go on one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, rowHeight = 0, totalHeight = 0, widest = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int h = childHeight();
			// A fixed height is given exactly; otherwise each child picks its own height.
			int childHeightSpec = h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
			child.measure(childWidthSpec, childHeightSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// With maxWidth 300 and widths 120, 120 and 120, x reaches 240, the third child would
			// end at 360, and it starts row two; x > 0 keeps a wide first child alone on its row.
			if (!unbounded && x > 0 && x + cw > maxWidth) {
				totalHeight += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += cw;
			rowHeight = Math.max(rowHeight, ch);
			// Only used for the width when the spec is unbounded.
			widest = Math.max(widest, x);
		}
		// Adds the last row; with no visible children the height is just the padding.
		totalHeight += rowHeight;
		// A bounded spec takes its full size, even when the rows are narrower.
		int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Right limit in the group's own coordinates, the same width onMeasure wrapped against.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Same test as onMeasure, with x offset by the left padding.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			// Children are aligned to the top of their row, and a shorter child leaves space below
			// it.
			child.layout(x, y, x + cw, y + ch);
			x += cw;
			rowHeight = Math.max(rowHeight, ch);
		}
	}
}
