/*
 * Feeds a list of AlbumBucket objects to an Android list view, one row per bucket showing its
 * name, image count, a check mark when selected and a cover picture. Rows are recycled through
 * BucketViewHolder, and the cover is loaded asynchronously by ImageLoader2 from the bucket's first
 * image, preferring its thumbnail path.
 */
package com.veltevio.sdk.group.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;

import java.util.List;

public class BucketAdapter extends BaseAdapter
{
	final String tag = getClass().getSimpleName();

	private Context context = null;

	private List buckets = null;

	public BucketAdapter(Context context, List buckets)
	{
		this.context = context;
		this.buckets = buckets;
	}

	public int getCount()
	{
		// A null list is shown as empty rather than throwing.
		return buckets == null ? 0 : buckets.size();
	}

	public Object getItem(int arg0)
	{
		return null;
	}

	public long getItemId(int arg0)
	{
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2)
	{
		BucketViewHolder holder;
		if (convertView == null)
		{
			holder = new BucketViewHolder(this);
			convertView = View.inflate(context,
					LayoutIds.item_inputsystem_image_bucket, null);
			holder.cover = (ImageView) convertView.findViewById(ResourceIds2.iv_album);
			holder.selectedMark = (ImageView) convertView.findViewById(ResourceIds2.iv_yes);
			holder.nameView = (TextView) convertView.findViewById(ResourceIds2.tv_name);
			holder.countView = (TextView) convertView.findViewById(ResourceIds2.tv_count);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BucketViewHolder) convertView.getTag();
		}

		final AlbumBucket bucket = (AlbumBucket) buckets.get(position);
		holder.nameView.setText(bucket.getName());
		// The count appears in parentheses, so a bucket of 12 images shows (12).
		holder.countView.setText("(" + bucket.getImages().size() + ")");
		if (bucket.isSelected())
		{
			holder.selectedMark.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.selectedMark.setVisibility(View.GONE);
		}

		// Reset to the default logo first so a recycled row never keeps the previous bucket's
		// cover; empty buckets keep this logo.
		holder.cover.setImageResource(DrawableIds.icon_default_logo);

		if (bucket.getImages().size() > 0)
		{
			String thumbnailPath = ((ImageItem) bucket.getImages().get(0)).getThumbnailPath();
			String path = ((ImageItem) bucket.getImages().get(0)).getPath();

			// Falls back to the full image path when no thumbnail path was found, for example when
			// the thumbnail query failed.
			if(!TextUtils.isEmpty(thumbnailPath))
			{
                path = thumbnailPath;
			}

			// The tag records which image this recycled view now stands for: the one it loads.
			holder.cover.setTag(path);

			ImageLoadCallback callback=new ImageLoadCallback() {
                @Override
                public void onImageLoaded(Drawable drawable, ImageView v, String url) {
                    // A load can finish after the row was reused for another bucket, so the
                    // drawable is applied only if the view still expects this url.
                    if(url.equals(v.getTag()))
                    {
                        v.setImageDrawable(drawable);
                    }
                }
            };

            ImageLoader2.getInstance().loadImage(path, holder.cover,callback);
		}

		return convertView;
	}
}
