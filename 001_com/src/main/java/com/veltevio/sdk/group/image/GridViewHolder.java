/*
 * Caches the views of one three-column grid row: per column an image, a clickable overlay and a
 * selection mark, each array indexed 0 to 2.
 */
package com.veltevio.sdk.group.image;

import android.view.View;
import android.widget.ImageView;

public class GridViewHolder {

	final ImageGridAdapter owner;

	public ImageView[] images;

	public View[] overlays;

	public View[] selectedMarks;

	public GridViewHolder(ImageGridAdapter adapter) {
		this.owner = adapter;
		images = new ImageView[3];
		selectedMarks = new View[3];
		overlays = new View[3];
	}

}
