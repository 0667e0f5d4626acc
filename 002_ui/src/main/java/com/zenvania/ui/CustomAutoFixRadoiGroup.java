/*
 * Lets the row height of AutoFixRadoiGroup be changed after construction: setCustomHeight stores
 * it and asks for a new layout, and the base class reads it back through childHeight.
 */
package com.zenvania.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping RadioGroup whose rows all have one height chosen by the script's layout.
 */
public class CustomAutoFixRadoiGroup extends AutoFixRadoiGroup {
	private int mCustomHeight;

	public CustomAutoFixRadoiGroup(Context context) {
		super(context);
	}

	public CustomAutoFixRadoiGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @param height row height in pixels; 0 or less measures children normally */
	public void setCustomHeight(int height) {
		mCustomHeight = height;
		// Without a new layout pass, the stored height would only take effect the next time the
		// group happens to be measured.
		requestLayout();
	}

	@Override
	protected int childHeight() {
		return mCustomHeight;
	}
}
