/*
 * Backs a list of danmu history rows, each a HashMap with name, content, time and color entries
 * stored as strings. getView inflates a row once, keeps its three TextViews in a DanmuViewHolder
 * stored as the row's tag, and reuses them when a recycled view comes back. Rows are shown in
 * reverse, so the newest entry comes first.
 */
package com.alnoVo.DanMuKu.View;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrofen.utils.StringUtils2;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashMap;

 class DanmuAdapter extends BaseAdapter {


	/**
	 * Raw list of HashMap entries, oldest first; getView reads it from the end.
	 */
	ArrayList items;

	LayoutInflater inflater;

	
	
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DanmuViewHolder viewHolder = null;
		// A recycled row already carries its holder in its tag, so inflating and lookups happen
		// only for new rows.
		if(convertView == null) {
			viewHolder = new DanmuViewHolder(this);
			convertView = inflater.inflate(R.layout.item_danmu_history_listitem, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_danmu_history_listitem_name);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_danmu_history_listitem_content);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_danmu_history_listitem_time);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (DanmuViewHolder) convertView.getTag();
		}
		
		
		
		// newest item first
		HashMap danmuitem = (HashMap) items.get(items.size() - position - 1);
		
		String name = null;
		if(danmuitem.get("name") == null) {
			name = "";
		}
		else {
			// A missing name becomes empty text; a present one goes through StringUtils2.truncate
			// with a limit of 12.
			name = StringUtils2.truncate((String) danmuitem.get("name"), 12);
		}
		
		String content = null;
		if(danmuitem.get("content") == null) {
			content = "";
		}
		else {
			content = (String) danmuitem.get("content");
		}
		
		// The time must be a numeric string, because Long.parseLong throws NumberFormatException
		// on null or non-digit text.
		long timeStamp = Long.parseLong((String) danmuitem.get("time"));
		
		String time = null;
		// formatTime is called twice, once for the null check and once for the value; a null
		// result shows as empty text.
		if(TimeUtils.formatTime(timeStamp) == null) {
			time = "";
		}
		else {
			time = TimeUtils.formatTime(timeStamp);
		}
		
		viewHolder.nameView.setText(name);
		viewHolder.contentView.setText(content);
		viewHolder.timeView.setText(time);
		// The color string is parsed as a decimal int and applied to all three texts, so a row's
		// name, content and time always share one color.
		viewHolder.nameView.setTextColor(Integer.valueOf((String) danmuitem.get("color")));
		viewHolder.contentView.setTextColor(Integer.valueOf((String) danmuitem.get("color")));
		viewHolder.timeView.setTextColor(Integer.valueOf((String) danmuitem.get("color")));
		
		return convertView;
	}
}
