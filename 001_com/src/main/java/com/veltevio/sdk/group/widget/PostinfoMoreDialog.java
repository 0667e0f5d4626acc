/*
 * Stacks nine fixed-height white labels in a rounded dark column. They are created once in init,
 * in the order the getters and setItemsVisible follow. The owner picks which items show with
 * setItemsVisible and attaches listeners through the getters. The setters for direction, author
 * filter, best, top and hot only swap a label between its two texts, so the owner must call them
 * again whenever that state changes.
 */
package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "more" menu of the post page: sort direction, only-author, share, report, edit, delete and
 * the admin switches hot / best / top. The page decides which items show and sets the click
 * listeners on the item views; the toggles only change the item labels.
 */
public class PostinfoMoreDialog extends LinearLayout {

	private TextView directView;
	private TextView groupmasterView;
	private TextView shareView;
	private TextView reportView;
	private TextView editView;
	private TextView deleteView;
	private TextView hotView;
	private TextView thebestView;
	private TextView topView;

	public PostinfoMoreDialog(Context context) {
		super(context);
		init(context);
	}

	public PostinfoMoreDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors come here, so the items exist whichever one built the menu.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xF0333333);
		// A 6 dp corner radius, converted to pixels.
		bg.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
		setBackgroundDrawable(bg);
		// Items appear top to bottom in this order, and setItemsVisible takes its flags in the
		// same order.
		directView = addItem(context, "倒序查看");
		groupmasterView = addItem(context, "只看楼主");
		shareView = addItem(context, "分享");
		reportView = addItem(context, "举报");
		editView = addItem(context, "编辑");
		deleteView = addItem(context, "删除");
		hotView = addItem(context, "设为热门");
		thebestView = addItem(context, "加精");
		topView = addItem(context, "置顶");
	}

	private TextView addItem(Context context, String text) {
		float density = context.getResources().getDisplayMetrics().density;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(15);
		item.setTextColor(Color.WHITE);
		item.setGravity(Gravity.CENTER);
		item.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
		// Every row is a fixed 44 dp high, with its text centred across the full width.
		addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
		return item;
	}

	/** Shows or hides each item, in the order direct, only-author, share, report, edit, delete, hot, best, top. */
	public void setItemsVisible(boolean direct, boolean groupmaster, boolean share, boolean report, boolean edit,
			boolean delete, boolean hot, boolean thebest, boolean top) {
		// GONE rather than INVISIBLE, so hidden items take no space and the menu shrinks to fit.
		directView.setVisibility(direct ? VISIBLE : GONE);
		groupmasterView.setVisibility(groupmaster ? VISIBLE : GONE);
		shareView.setVisibility(share ? VISIBLE : GONE);
		reportView.setVisibility(report ? VISIBLE : GONE);
		editView.setVisibility(edit ? VISIBLE : GONE);
		deleteView.setVisibility(delete ? VISIBLE : GONE);
		hotView.setVisibility(hot ? VISIBLE : GONE);
		thebestView.setVisibility(thebest ? VISIBLE : GONE);
		topView.setVisibility(top ? VISIBLE : GONE);
	}

	public View getDirectView() {
		return directView;
	}

	public View getGroupmasterView() {
		return groupmasterView;
	}

	public View getShareView() {
		return shareView;
	}

	public View getReportView() {
		return reportView;
	}

	public View getEditView() {
		return editView;
	}

	public View getDeleteView() {
		return deleteView;
	}

	public View getHotView() {
		return hotView;
	}

	public View getThebestView() {
		return thebestView;
	}

	public View getTopView() {
		return topView;
	}

	/** @param direct true while the replies are shown newest first */
	public void setDirect(boolean direct) {
		// The label names what a tap would switch to: while the newest replies come first, it
		// offers the other order.
		directView.setText(direct ? "正序查看" : "倒序查看");
	}

	/** @param onlyAuthor true while only the author's replies are shown */
	public void setGroupMode(boolean onlyAuthor) {
		// Likewise, while only the author's replies show, the label offers to show all of them.
		groupmasterView.setText(onlyAuthor ? "查看全部" : "只看楼主");
	}

	/**
	 * As with the other toggles, the label offers to undo the current state.
	 */
	public void setTheBest(boolean best) {
		thebestView.setText(best ? "取消加精" : "加精");
	}

	public void setIsTop(boolean top) {
		topView.setText(top ? "取消置顶" : "置顶");
	}

	public void setHot(boolean hot) {
		hotView.setText(hot ? "取消热门" : "设为热门");
	}
}
