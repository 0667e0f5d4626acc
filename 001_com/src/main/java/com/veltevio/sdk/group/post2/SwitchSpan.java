package com.veltevio.sdk.group.post2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable title tag that switches group. The underline is removed so only the color marks it.
 */
class SwitchSpan extends ClickableSpan   {

	final GroupDetailView outer;

	SwitchSpan(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View widget) {
		// the host offers no group switch: reload the current group
		outer.loadPosts();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

}
