/*
 * Caches the three image views, selection marks and cell containers of one photo grid row, with
 * each array indexed by the cell's column 0 to 2, together with the adapter that owns the row.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;
import android.widget.ImageView;

public class PhotoViewHolder {
    public ImageView images[] = null;
    public View selectMarks[] = null;
    public View imageShows[] = null;
    final PhotoChooseAdapter adapter;

    public PhotoViewHolder(PhotoChooseAdapter adapter) {
        this.adapter = adapter;
        images = new ImageView[3];
        selectMarks = new View[3];
        imageShows = new View[3];
    }
}
