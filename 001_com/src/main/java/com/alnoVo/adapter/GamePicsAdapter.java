/*
 * Adapter over screenshot URLs that shows each one in a fixed-size, cropped ImageView, reusing any
 * recycled ImageView as it is.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

/**
 * The screenshots row of the game detail page: one 220 dp wide picture per grid column.
 */
public class GamePicsAdapter extends BaseAdapter {

    private final Context context;
    private final String[] picUrls;

    public GamePicsAdapter(Context context, String[] picUrls) {
        this.context = context;
        // A null array becomes empty, so the adapter shows nothing instead of failing.
        this.picUrls = picUrls == null ? new String[0] : picUrls;
    }

    @Override
    public int getCount() {
        return picUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return picUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view keeps the size and scale type it was created with; only its picture is
        // replaced.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // Every picture box is 220 by 360 dp; CENTER_CROP fills it fully and crops whatever
            // overflows.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.dpToPx(context, 220),
                    ScreenUtils.dpToPx(context, 360)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader2.getInstance().displayImage(picUrls[position], imageView, R.drawable.icon_logo_default);
        return imageView;
    }
}
