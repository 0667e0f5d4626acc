/*
 * Shows one page of a shared list of expression names in a grid. Page pageIndex starts at global
 * index pageIndex*pageSize and holds at most pageSize entries. getCount, getItem and getView each
 * turn a cell position into that global index by adding pageSize*pageIndex. getView then resolves
 * the name to a drawable id and decodes it into the cell's icon.
 */
package com.veltevio.sdk.group.adapter2;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.TextUtil;

import java.util.List;

public class ExpressionGridAdapter extends BaseAdapter{

	/**
	 * 总共有多少表情
	 */
	private List expressions;
	/**
	 * 当前显示第几组表情
	 */
	private int pageIndex;
	/**
	 * 一组表情数量
	 */
	private int pageSize;

	private LayoutInflater inflater;

	public ExpressionGridAdapter(int pageIndex, int pageSize, List expressions, LayoutInflater inflater) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.expressions = expressions;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// Counts the entries left from the page start, capped at pageSize: with 50 names, pageSize
		// 21 and pageIndex 2 the loop runs from 42 to 49 and returns 8; a start at or past the end
		// returns 0.
		int i = pageIndex * pageSize;
		int j = 0;
		for (; i < expressions.size(); i++) {
			if (j == pageSize) {
				break;
			} else {
				j++;
			}
		}
		return j;
	}

	@Override
	public Object getItem(int position) {
		return expressions.get(position + pageSize * pageIndex);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ExpressionViewHolder holder;
		// A new cell inflates the layout without a parent and finds the icon once; a recycled cell
		// takes its holder back from the tag.
		if (view == null) {
			view = inflater.inflate(LayoutIds.item_inputsystem_gird_expression, null);
			holder = new ExpressionViewHolder(this);
			holder.icon = (ImageView) view.findViewById(ResourceIds2.iv_expre_item);
			view.setTag(holder);
		} else {
			holder = (ExpressionViewHolder) view.getTag();
		}
		// 표정 아이콘 그리기
		position+=pageSize*pageIndex;
		int icon=0;
		// The delete entry uses a fixed drawable; any other name is looked up by name through
		// TextUtil.
		if(((String)expressions.get(position)).equals("icon_emoji_delete"))
			icon= DrawableIds.icon_emoji_delete_normal;
		else icon= TextUtil.getDrawableIdByName(view.getContext(), (String)expressions.get(position));
		holder.icon.setBackgroundDrawable(new BitmapDrawable( TextUtil.decodeBitmap(inflater.getContext(), icon)));
		return view;
	}

}
