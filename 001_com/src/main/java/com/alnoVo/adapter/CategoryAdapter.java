/*
 * Grid adapter over GameFeatureItem entries that inflates getItemLayout rows and binds their icon
 * and name. On tap it reports the click and starts CrackGameClassifyItemActivity. The item travels
 * as its serialized bytes under "Classify" and the adapter's GameRankType under
 * "CATEGORY_DATA_TYPE". getItemLayout and reportClick are the hooks a subclass overrides.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GameFeatureItem;
import com.app.protocol.GameRankType;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.module.crack.view.activity.CrackGameClassifyItemActivity;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game category grid (two columns) of GameClassifyFragment: icon and name; a tap opens the
 * category's game list with the item's bytes ("Classify") and the list's data type.
 */
public class CategoryAdapter extends BaseAdapter {
    protected final Context context;
    private final GameRankType dataType;
    /**
     * Raw list; getView casts each entry to GameFeatureItem, so any other element type fails with
     * ClassCastException.
     */
    private List categories = new ArrayList();

    public CategoryAdapter(Context context, GameRankType dataType) {
        this.context = context;
        this.dataType = dataType;
    }

    public void setCategories(List categories) {
        // A null list becomes an empty one so getCount never fails; a non-null list is kept as
        // given, not copied.
        this.categories = categories == null ? new ArrayList() : categories;
        notifyDataSetChanged();
    }

    /**
     * Height in pixels of one grid row (the item layout's fixed height).
     */
    public int getItemHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.category_item_height);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        }
        final GameFeatureItem item = (GameFeatureItem) categories.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_category_name);
        name.setText(item.getName());
        ImageLoader2.getInstance().displayImage(item.getIconUrl(), icon, R.drawable.icon_default_logo);
        // A new listener per bind captures this position's item, so a recycled view always opens
        // the category it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(item);
                Intent intent = new Intent(context, CrackGameClassifyItemActivity.class);
                // The receiving activity has to read the same keys and parse these bytes back into
                // a GameFeatureItem.
                intent.putExtra("Classify", item.toByteArray());
                intent.putExtra("CATEGORY_DATA_TYPE", dataType);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Overridden by PersonalCategoryAdapter to use its own row layout, which must contain the same
     * icon and name ids.
     */
    protected int getItemLayout() {
        return R.layout.item_game_category;
    }

    protected void reportClick(GameFeatureItem item) {
        EventReporter.reportHackGameCategoryClick(context);
    }
}
