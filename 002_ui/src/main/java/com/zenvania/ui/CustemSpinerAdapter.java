/*
 * Builds the rows of a drop-down list of strings. Each row is a single-line TextView, reused when
 * the list hands one back. Its height and text size come from the base adapter's custom values, or
 * from defaults. The row is blue when its position is the selected item and black otherwise.
 */
package com.zenvania.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Combo-box drop-down rows: one line of text per item, the selected one highlighted.
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<String> {

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView;
		float dp = mContext.getResources().getDisplayMetrics().density;
		// Only a recycled TextView is reused; anything else gets a new view with the fixed
		// single-line, ellipsized, 10 dp padded setup. Height, size, text and colour are set on
		// every call because a reused row may now show another item.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding((int) (10 * dp), 0, (int) (10 * dp), 0);
		}
		// A custom height of 0 or less falls back to 40 dp (80 px at density 2.0), and a text size
		// of 0 or less falls back to 16 sp.
		int height = mCustomHeight > 0 ? mCustomHeight : (int) (40 * dp);
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		textView.setTextSize(mTextSize > 0 ? mTextSize : 16);
		textView.setText(getItem(pos).toString());
		textView.setTextColor(pos == mSelectItem ? Color.rgb(0x33, 0x99, 0xFF) : Color.BLACK);
		return textView;
	}
}
