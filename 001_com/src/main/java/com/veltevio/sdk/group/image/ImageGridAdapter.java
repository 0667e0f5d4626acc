/*
 * Shows images in a list whose rows each hold three cells and lets the user select up to a limit,
 * keyed by image path. The list position is a row, while getItem takes a flat image index, so row
 * r shows images 3r, 3r+1 and 3r+2. Each cell's overlay carries its flat index as a tag; the
 * shared click listener reads it, updates selectedImages, redraws all rows and reports the new
 * count to the SelectionListener. Images load through ImageLoader2 with a square placeholder shown
 * meanwhile, and release drops the placeholder and evicts this adapter's paths from the loader's
 * memory cache.
 */
package com.veltevio.sdk.group.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ResourceUtils;

import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter
{
	final String tag = getClass().getSimpleName();
	Context context;
	List images;
	/**
	 * Static, so every constructor call overwrites the limit for all instances of this adapter.
	 */
	static int maxSelection = 1;
	SelectionListener listener;
	/**
	 * Keyed by image path; LinkedHashMap keeps selection order for callers that iterate it.
	 */
	public Map selectedImages = new LinkedHashMap();

    ImageLoader2 imageLoader;
    BitmapDrawable placeholder = null;

	public ImageGridAdapter(Context context, List images, int maxSelection, SelectionListener listener, Map selectedMap)
	{
		this(context, images, maxSelection, listener);
		// The caller's map becomes the live selection, so preselected paths are marked and later
		// clicks change that same map.
		selectedImages = selectedMap;
	}

	public ImageGridAdapter(Context context, List images, int maxSelection, SelectionListener listener)
	{
		this.context = context;
		this.images = images;
		ImageGridAdapter.maxSelection = maxSelection;
		this.listener = listener;
		this.imageLoader=ImageLoader2.getInstance();
        placeholder=ResourceUtils.getBitmapDrawable(context, DrawableIds.icon_default_square_pic);
	}

	public void setImages(List imageList)
	{
		this.images = imageList;
		notifyDataSetChanged();
	}

	public Map getSelectedImages()
	{
		return selectedImages;
	}

	public int getCount()
	{
		// Number of rows, rounding up: 7 images give 7/3 = 2 full rows plus 1 for the remainder,
		// so 3.
		return images == null ? 0 : images.size() % 3 == 0 ? images.size() / 3 : images.size() / 3 + 1;
	}

	public Object getItem(int position)
	{
		// Indexes images, not rows; an out-of-range index returns null, which getView treats as an
		// empty cell.
		return images == null || images.size() == 0 || position >= images.size() ? null : images.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			GridViewHolder holder = new GridViewHolder(this);
			convertView = View.inflate(this.context,LayoutIds.pic_choose_view, null);
			holder.images[0] = (ImageView) convertView.findViewById(ResourceIds2.image_1);
			holder.images[1] = (ImageView) convertView.findViewById(ResourceIds2.image_2);
			holder.images[2] = (ImageView) convertView.findViewById(ResourceIds2.image_3);
			holder.selectedMarks[0] = convertView.findViewById(ResourceIds2.isselected_1);
			holder.selectedMarks[1] = convertView.findViewById(ResourceIds2.isselected_2);
			holder.selectedMarks[2] = convertView.findViewById(ResourceIds2.isselected_3);
			holder.overlays[0] = convertView.findViewById(ResourceIds2.image_show_1);
			holder.overlays[1] = convertView.findViewById(ResourceIds2.image_show_2);
			holder.overlays[2] = convertView.findViewById(ResourceIds2.image_show_3);

			// Cell size is a third of the parent's width, set only when a row is first inflated;
			// recycled rows keep the size from then.
			int gridSize = parent.getWidth() / 3;
			for (View overlay : holder.overlays)
			{
				if (overlay.getLayoutParams() == null)
				{
					overlay.setLayoutParams(new LayoutParams(gridSize, gridSize));
				}
				overlay.getLayoutParams().width = gridSize;
				overlay.getLayoutParams().height = gridSize;
			}

			convertView.setTag(holder);
		}

		GridViewHolder holder = (GridViewHolder) convertView.getTag();
        ImageItem[] imageItems=new ImageItem[3];

		for (int i = 0; i < 3; ++i)
		{
            imageItems[i]=(ImageItem) getItem(position * 3 + i);

            // Cells past the end of the list, such as indexes 7 and 8 when there are 7 images, are
            // hidden but keep their space in the row.
            if (imageItems[i] == null)
			{
				holder.overlays[i].setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.overlays[i].setVisibility(View.VISIBLE);
				// The flat index lets the shared click listener find the image again.
				holder.overlays[i].setTag(Integer.valueOf(position * 3 + i));
				holder.overlays[i].setOnClickListener(clickListener);

                try
                {
                    if (selectedImages.containsKey(imageItems[i].getPath()))
                    {
                        holder.selectedMarks[i].setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.selectedMarks[i].setVisibility(View.GONE);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The image view's tag holds the path it is showing or loading; when it matches,
                // the recycled cell already has this image and no new load or placeholder flash is
                // needed.
                if(!imageItems[i].getPath().equals(holder.images[i].getTag()))
                {
                    holder.images[i].setImageDrawable(placeholder);
                    holder.images[i].setTag(imageItems[i].getPath());
                    imageLoader.loadImage(imageItems[i].getPath(),holder.images[i],new ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(Drawable drawable, ImageView v, String url) {

                            // A null drawable leaves the placeholder in place.
                            if(drawable!=null) {
                                v.setImageDrawable(drawable);
                            }
                        }
                    });
                }


			}
		}

		return convertView;
	}

	private void notifySelectionChanged(int size)
	{
		if (listener != null)
		{
			listener.onSelectionChanged(size);
		}
	}

	OnClickListener clickListener = new OnClickListener()
	{

		public void onClick(View v)
		{
			Object tag = v.getTag();
			if (tag != null && tag instanceof Integer)
			{
				final int i = ((Integer) tag).intValue();
				final ImageItem image = (ImageItem) getItem(i);
				if (image != null)
				{
					if (selectedImages.containsKey(image.getPath()))
					{
						selectedImages.remove(image.getPath());
						notifyDataSetChanged();
						notifySelectionChanged(selectedImages.size());
					}
					else
					{
						// At the limit: with a limit of 1 the new image replaces the old one,
						// otherwise a toast shows the limit and nothing changes, so a limit of 3
						// with 3 chosen rejects a fourth.
						if (selectedImages.size() >= maxSelection)
						{
							if (maxSelection == 1)
							{
								selectedImages.clear();
								selectedImages.put(image.getPath(), image);
								notifyDataSetChanged();
								notifySelectionChanged(selectedImages.size());
							}
							else
							{
								Toast.makeText(context, "最多只能选择" + maxSelection + "张图片", Toast.LENGTH_SHORT).show();
							}

							return;
						}

						selectedImages.put(image.getPath(), image);
						notifyDataSetChanged();
						notifySelectionChanged(selectedImages.size());
					}
				}
			}
		}
	};

    public void release()
    {
        if(placeholder!=null)
        {
            placeholder =null;
        }

        // Evicts each image's path from ImageLoader2's memory cache; items whose path is null are
        // skipped.
        if(imageLoader!=null && this.images!=null)
        {
            Iterator itr=this.images.iterator();
            while (itr.hasNext())
            {
                ImageItem item=(ImageItem)itr.next();
                if(item.getPath()!=null)
                {
                    ImageLoader2.getMemoryCache().remove(item.getPath());
                }
            }
        }
    }

}
