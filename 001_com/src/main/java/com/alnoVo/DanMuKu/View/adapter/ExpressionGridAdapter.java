/*
 * Shows one page of a shared list of expression names: page p covers indexes p*pageSize up to
 * p*pageSize+pageSize-1. getCount clips the last page, and getItem and getView shift the position
 * by the page offset. Each name becomes a drawable id through TextUtil, except the delete entry,
 * which uses a fixed icon. The list is not copied, so every page adapter sees the same entries.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrofen.utils.TextUtil;
import com.xxnews.R;

import java.util.List;

/**
 * 表情页Adapter
 */
public class ExpressionGridAdapter extends BaseAdapter {

    private int pageIndex;// 当前页
    private int pageSize;// 每一页里的item个数

    private List expressions;
    private LayoutInflater inflater;

    public ExpressionGridAdapter(int pageIndex, int pageSize, List expressions,
                                 LayoutInflater inflater) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.expressions = expressions;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // Counts min(pageSize, size - start) by stepping through the list. Example: 23 names,
        // pageSize 8, page 2 gives start 16 and count 7; a start past the end gives 0.
        int count = 0;
        int index = pageSize * pageIndex;
        for (; index < expressions.size() && count != pageSize; index++, count++) {
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        // The position is relative to the page, so it is offset by pageIndex*pageSize before
        // indexing the full list.
        return expressions.get(position + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_inputsystem_gird_expression, null);
            holder = new ExpressionViewHolder(this);
            holder.expressionView = (ImageView) convertView.findViewById(R.id.iv_expre_item);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionViewHolder) convertView.getTag();
        }
        int index = position + pageIndex * pageSize;
        int resId;
        // The delete entry does not go through TextUtil lookup; it always maps to the fixed delete
        // drawable.
        if (((String) expressions.get(index)).equals("icon_emoji_delete")) {
            resId = R.drawable.icon_emoji_delete_normal;
        } else {
            String expressionNm = (String) (expressions.get(index));
            resId = TextUtil.getDrawableId(convertView.getContext(), expressionNm);
        }
        // The bitmap is decoded again on every bind; nothing is cached between rows.
        holder.expressionView.setBackgroundDrawable(new BitmapDrawable(
                TextUtil.decodeBitmap(inflater.getContext(), resId)));
        return convertView;
    }
}
