/*
 * ListView that damps over-scroll and allows up to 200 px of vertical over-scroll.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollBackListView extends ListView {

	private Context context;

	public ScrollBackListView(Context context) {
		super(context);
		this.context = context;

	}

	public ScrollBackListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ScrollBackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// 更改过度滚动偏移量
		int newDeltaY = deltaY;
		// Scales by 0.8 with truncation toward zero, so deltaY 10 becomes 8. A deltaY of 1 or -1
		// would become 0, so in that case the original delta is kept.
		int distance = (int) (deltaY * 0.8f);
		if (distance != 0) {
			newDeltaY = distance;

		}
		// Replaces the caller's maxOverScrollY with 200.
		return super.overScrollBy(deltaX, newDeltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, 200, isTouchEvent);
	}
}
