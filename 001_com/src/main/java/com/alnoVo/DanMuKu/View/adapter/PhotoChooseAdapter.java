/*
 * Shows a flat list of ImageItem photos as rows of three square cells, each with a selection mark,
 * and tracks the chosen photos in a map keyed by image path. getCount reports rows, while getItem
 * takes a flat photo index. getView maps row r to items 3r to 3r+2 and tags each cell with its
 * flat index, which the shared click listener reads to toggle selection within maxSelect. Each
 * change refreshes the list and reports the new count to the PhotoSelectListener, and
 * recycleBitmaps evicts and recycles the cached bitmaps for the listed paths.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnoVo.Photo.ImageItem;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ResourceUtils;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoChooseAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();
    List items;
    private Context context;
    /**
     * Selected photos keyed by image path, kept by LinkedHashMap in the order chosen; it is public
     * and getSelectedItems returns the map itself, so callers see and can change the live
     * selection.
     */
    public Map selectedItems = new LinkedHashMap();
    BitmapDrawable placeholder = null;
    /**
     * Static, so the limit from the most recently constructed adapter applies to every instance.
     */
    static int maxSelect = 1;
    ImageLoader2 imageLoader;
    PhotoSelectListener selectListener;

    public PhotoChooseAdapter(Context c, List it, int maxSelectNum, PhotoSelectListener listener) {
        context = c;
        this.items = it;
        this.maxSelect = maxSelectNum;
        this.selectListener = listener;

        imageLoader = ImageLoader2.getInstance();

        // Shown in a cell while its real image loads.
        this.placeholder = ResourceUtils.getBitmapDrawable(this.context, R.drawable.icon_default_square_pic);
    }

    /**
     * Uses the caller's map as the selection store, so photos already in it show as selected and
     * later toggles change that same map.
     */
    public PhotoChooseAdapter(Context c, List it, int maxSelectNum, PhotoSelectListener listener, Map selectedItems) {
        this(c, it, maxSelectNum, listener);
        this.selectedItems = selectedItems;
    }

    public void setItems(List data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public Map getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Counts rows of three, rounding up: 7 photos give 7/3 + 1 = 3 rows, 6 photos give 2, and a
     * null list gives 0.
     */
    public int getCount() {
        int count = 0;
        if (items != null) {
            if (items.size() % 3 == 0) {
                count = items.size() / 3;
            } else {
                count = items.size() / 3 + 1;
            }
        }
        return count;
    }

    /**
     * Takes a flat photo index rather than a row; indexes at or past the end return null, which
     * getView uses to hide trailing cells.
     */
    public Object getItem(int position) {
        if (items == null || items.size() == 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PhotoViewHolder(this);

            convertView = View.inflate(context, R.layout.pic_choose_view, null);

            viewHolder.images[0] = (ImageView) convertView.findViewById(R.id.image_1);
            viewHolder.images[1] = (ImageView) convertView.findViewById(R.id.image_2);
            viewHolder.images[2] = (ImageView) convertView.findViewById(R.id.image_3);

            viewHolder.selectMarks[0] = (View) convertView.findViewById(R.id.isselected_1);
            viewHolder.selectMarks[1] = (View) convertView.findViewById(R.id.isselected_2);
            viewHolder.selectMarks[2] = (View) convertView.findViewById(R.id.isselected_3);

            viewHolder.imageShows[0] = convertView.findViewById(R.id.image_show_1);
            viewHolder.imageShows[1] = convertView.findViewById(R.id.image_show_2);
            viewHolder.imageShows[2] = convertView.findViewById(R.id.image_show_3);

            // Cells are sized once, at inflation, to a square a third of the parent's width, for
            // example 360 by 360 in a 1080-wide parent; recycled rows keep that size.
            int w = parent.getWidth() / 3;
            int h = w;

            for (View v : viewHolder.imageShows) {
                if (v.getLayoutParams() == null) {
                    v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
                }
                v.getLayoutParams().width = w;
                v.getLayoutParams().height = h;
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }

        // Row position p covers photos 3p to 3p+2; in the last row, missing photos leave their
        // cells INVISIBLE, so the remaining cells keep their places.
        final ImageItem[] cellItems = new ImageItem[3];
        for (int i = 0; i < 3; i++) {
            cellItems[i] = (ImageItem) getItem(position * 3 + i);
            if (cellItems[i] == null) {
                viewHolder.imageShows[i].setVisibility(View.INVISIBLE);
            } else {
                viewHolder.imageShows[i].setVisibility(View.VISIBLE);
                // itemClickListener reads this flat index to find the tapped photo.
                viewHolder.imageShows[i].setTag(position * 3 + i);
                viewHolder.imageShows[i].setOnClickListener(itemClickListener);

                /** 设置是否选中 */
                try {
                    if (selectedItems.containsKey(cellItems[i].getImagePath())) {
                        viewHolder.selectMarks[i].setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.selectMarks[i].setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The image view's tag remembers the path it shows, so rebinding the same photo
                // skips reloading; a new path shows the placeholder first, and the loaded drawable
                // replaces it only if it is non-null.
                if (cellItems[i].getImagePath().equals(viewHolder.images[i].getTag()) == false) {
                    viewHolder.images[i].setImageDrawable(placeholder);
                    viewHolder.images[i].setTag(cellItems[i].getImagePath());
                    imageLoader.loadImage(cellItems[i].getImagePath(),
                            viewHolder.images[i], new ImageLoadCallback() {
                                @Override
                                public void onImageLoaded(Drawable drawable, ImageView view, String url) {
                                    if (drawable != null) {
                                        view.setImageDrawable(drawable);
                                    }
                                }
                            });
                }
            }
        }

        return convertView;
    }

    /**
     * Toggles the tapped photo: a selected one is removed, and an unselected one is added while
     * the count is below maxSelect. At the limit, a limit of 1 swaps the old choice for the new
     * one, and any larger limit shows a toast and changes nothing. Every change refreshes the rows
     * and reports the new count.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object p = v.getTag();
            if (null != p && p instanceof Integer) {
                final int i = (Integer) p;
                final ImageItem cellEntite = (ImageItem) getItem(i);
                if (null != cellEntite) {
                    if (selectedItems.containsKey(cellEntite.getImagePath())) {
                        selectedItems.remove(cellEntite.getImagePath());
                        notifyDataSetChanged();
                        notifySelectChanged(selectedItems.size());
                    } else {
                        if (selectedItems.size() >= maxSelect) {
                            if (maxSelect == 1) {
                                selectedItems.clear();
                                selectedItems.put(cellEntite.getImagePath(), cellEntite);
                                notifyDataSetChanged();
                                notifySelectChanged(selectedItems.size());
                            } else
                                ToastUtil.show("最多只能选择" + maxSelect + "张图片");
                        } else {
                            selectedItems.put(cellEntite.getImagePath(), cellEntite);
                            notifyDataSetChanged();
                            notifySelectChanged(selectedItems.size());
                        }
                    }
                }
            }
        }
    };

    /**
     * Passes the current selection size, not the photo, to the listener when one is set.
     */
    private void notifySelectChanged(int tag) {
        if (null != selectListener) {
            selectListener.onPhotoSelected(tag);
        }
    }

    /**
     * For each listed photo with a path, looks up the memory cache under the path plus the
     * loader's key suffix, recycles that bitmap if it is not yet recycled, and removes the entry.
     * The placeholder reference is dropped first, so cells bound afterwards get no placeholder.
     */
    public void recycleBitmaps() {
        if (null != placeholder) {
            placeholder = null;
        }
        if (null != imageLoader) {
            if (null != items) {
                for (ImageItem item : (List<ImageItem>) items) {
                    if (null != imageLoader) {
                        if (null == items || null == item || null == item.getImagePath()
                                || null == ImageLoader2.getMemoryCache()) {
                            continue;
                        }

                        Bitmap bitmap = (Bitmap) ImageLoader2.getMemoryCache().get(
                                item.getImagePath() + imageLoader.getCacheKeySuffix());
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);

                        if (null != bitmap && bitmap.isRecycled() == false) {
                            drawable.setCallback(null);
                            drawable.getBitmap().recycle();
                        }

                        ImageLoader2.getMemoryCache().remove(
                                item.getImagePath() + imageLoader.getCacheKeySuffix());
                    }
                }
            }
        }
    }

}
