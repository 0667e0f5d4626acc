/*
 * Caches one album row's child views so AlbumAdapter looks them up only when the row is first
 * inflated.
 */
package com.alnoVo.Photo;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder
{
    ImageView checkView;
    TextView nameView;
    TextView countView;
    ImageView thumbnailView;
    final AlbumAdapter adapter;

    AlbumViewHolder(AlbumAdapter adapter)
    {
        this.adapter = adapter;
    }
}
