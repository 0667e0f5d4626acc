/*
 * Holds the three TextViews of one history row for reuse by DanmuAdapter.
 */
package com.alnoVo.DanMuKu.View;

import android.widget.TextView;

class DanmuViewHolder {

	TextView nameView;

	TextView contentView;

	TextView timeView;

	final DanmuAdapter adapter;

	DanmuViewHolder(DanmuAdapter radapter) {
		adapter = radapter;
	}
}
