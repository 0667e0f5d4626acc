/*
 * Backs an AdapterView with one plain TextView per ResolutionInfo, built in code rather than
 * inflated. The device's pixel size is read once in the constructor, so every row is compared with
 * the same width and height, and a rotation after construction does not change which entry is
 * highlighted. getView reuses any TextView it is handed and restyles it fully each time, so a
 * recycled row never keeps an old colour or padding.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.protocol.ResolutionInfo;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels "width*height" for the screen resolutions a script supports (shown in a LineBreakLayout).
 * The entry that matches this device, in either orientation, is drawn in the highlight colour.
 */
public class ScreenRatioAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResolutionInfo> resolutions;
    private final int screenWidth;
    private final int screenHeight;

    public ScreenRatioAdapter(Context context, List<ResolutionInfo> resolutions) {
        this.context = context;
        // A null list becomes an empty one, so getCount is 0 rather than throwing.
        this.resolutions = resolutions == null ? new ArrayList<ResolutionInfo>() : resolutions;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
    }

    @Override
    public int getCount() {
        return resolutions.size();
    }

    @Override
    public ResolutionInfo getItem(int position) {
        return resolutions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ResolutionInfo info = getItem(position);
        // 4dp in pixels for this screen's density; the label gets twice that left and right, e.g.
        // 8px top and bottom and 16px at the sides at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        label.setPadding(pad * 2, pad, pad * 2, pad);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setText(info.getWidth() + "*" + info.getHeight());
        // Both orientations count: a 1080*1920 entry matches a device that reports 1920 by 1080.
        boolean match = (info.getWidth() == screenWidth && info.getHeight() == screenHeight)
                || (info.getWidth() == screenHeight && info.getHeight() == screenWidth);
        label.setTextColor(context.getResources().getColor(match ? R.color.Blue2 : android.R.color.darker_gray));
        return label;
    }
}
