/*
 * Caches the icon view of one expression cell, stored as the cell's tag.
 */
package com.veltevio.sdk.group.adapter2;

import android.widget.ImageView;

final class ExpressionViewHolder {
	final ExpressionGridAdapter adapter;

	ImageView icon;

	ExpressionViewHolder(final ExpressionGridAdapter adapter) {
		this.adapter = adapter;
	}
}
