/*
 * Feeds a list of Album objects to an Android list view, one row per album. Each row shows the
 * album's name, its image count, a check mark when selected, and its first image as a cover. Rows
 * are recycled by way of an AlbumViewHolder stored in the view's tag. Covers load asynchronously
 * through ImageLoader2.
 */
package com.alnoVo.Photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter
{
    final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Untyped list whose elements getView casts to Album; when it is null the adapter reports no
     * rows.
     */
    private List albums;

    public AlbumAdapter(Context context, List albumList)
    {
        this.context = context;
        this.albums = albumList;
    }

    public int getCount()
    {
        return (this.albums != null ? this.albums.size() : 0);
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        AlbumViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder kept in their tag.
        if (convertView == null)
        {
            viewHolder = new AlbumViewHolder(this);

            convertView = View.inflate(this.context, R.layout.item_inputsystem_image_bucket, null);
            viewHolder.thumbnailView = ((ImageView) convertView.findViewById(R.id.iv_album));
            viewHolder.checkView = ((ImageView) convertView.findViewById(R.id.iv_yes));
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));
            viewHolder.countView = ((TextView) convertView.findViewById(R.id.tv_count));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }

        Album album = (Album) this.albums.get(position);

        viewHolder.nameView.setText(album.getName());
        // For example, an album with 12 images shows "(12)".
        viewHolder.countView.setText("(" + album.getImages().size() + ")");

        // Both branches set visibility, because a recycled row may still carry the previous
        // album's check mark.
        if (album.isChecked())
            viewHolder.checkView.setVisibility(View.VISIBLE);
        else
            viewHolder.checkView.setVisibility(View.GONE);

        // Resetting to the default logo first stops a recycled row from showing the old album's
        // cover while the new one loads, and leaves empty albums with the logo.
        viewHolder.thumbnailView.setImageResource(R.drawable.icon_default_logo);

        if (album.getImages().size() > 0)
        {
            // The first image is the cover; for lists built by PhotoAlbumManager, that is the
            // newest by date_modified.
            String thumbnailPath = ((ImageItem) album.getImages().get(0)).getThumbnailPath();
            String imagePath = ((ImageItem) album.getImages().get(0)).getImagePath();

            // prefer the thumbnail when one exists
            if (!TextUtils.isEmpty(thumbnailPath))
                imagePath = thumbnailPath;

            // The tag is the path that is loaded below.
            viewHolder.thumbnailView.setTag(imagePath);

            ImageLoader2.getInstance().loadImage(imagePath, viewHolder.thumbnailView, new ImageLoadCallback()
            {
                @Override
                public void onImageLoaded(Drawable drawable, ImageView imageView, String path)
                {
                    // The view may have been recycled for another album before loading finished;
                    // its tag then holds a different path, and the stale drawable is dropped.
                    if (path.equals(imageView.getTag()))
                        imageView.setImageDrawable(drawable);
                }
            });
        }
        return convertView;
    }
}
