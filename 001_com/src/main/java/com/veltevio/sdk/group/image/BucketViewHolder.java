/*
 * Caches the four child views of one bucket row so lookups run once per inflated row.
 */
package com.veltevio.sdk.group.image;

import android.widget.ImageView;
import android.widget.TextView;

class BucketViewHolder
{
	ImageView cover;
	ImageView selectedMark;
	TextView nameView;
	TextView countView;
	final BucketAdapter owner;

	BucketViewHolder(BucketAdapter adapter)
	{
		this.owner = adapter;
	}

}
