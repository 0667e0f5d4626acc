/*
 * Header of a pull-to-refresh list, showing an arrow, a progress bar and a hint text across three
 * states: 0 normal, 1 release to refresh, 2 refreshing. setState switches the icons and the hint
 * and picks the arrow animation from the previous state, which it keeps in state. The list
 * controls how much is visible through setVisiableHeight; the header starts at zero height and is
 * anchored to the bottom, so it shows its lower edge first as it grows.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xxnews.R;

public class RefreshHeader extends LinearLayout {

	private LinearLayout headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;

	private int state = 0;

	/**
	 * Length of each arrow flip, in milliseconds.
	 */
	private final int rotateDuration = 180;
	private Animation rotateUp;
	private Animation rotateDown;

	public RefreshHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// head布局

		LayoutParams headParam = new LayoutParams(-1, 0);

		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_danmu_history_listview_head, null);
		this.addView(headerView, headParam);
		this.setGravity(Gravity.BOTTOM);
		arrowImage = (ImageView) findViewById(R.id.head_arrowImageView);
		tipsText = (TextView) findViewById(R.id.head_tipsTextView);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);

		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		// Fill-after keeps the arrow turned once the animation ends, so it stays flipped while the
		// state holds.
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	public void setState(int param) {
		// Returning early on the same state stops the arrow from replaying its rotation on each
		// call.
		if (param == state) {
			// 相同状态不用重复设置
			return;
		}
		if (param == 2) {
			// 正在刷新的时候隐藏箭头图标
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			// 显示进度条
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// 显示箭头图标
			arrowImage.setVisibility(View.VISIBLE);
			// 隐藏进度条
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (param) {
		case 0:
			// 正常状态
			if (state == 1) {
				arrowImage.startAnimation(rotateDown);
			}
			if (state == 2) {
				arrowImage.clearAnimation();
			}
			tipsText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			// 释放刷新
			if (state != 1) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
				tipsText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			// 正在刷新
			tipsText.setText(R.string.xlistview_header_hint_loading);
			break;

		}

		state = param;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so a value of -30 sets the height to 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	/**
	 * Returns the laid-out height, so a change from setVisiableHeight shows here only after the
	 * next layout pass.
	 */
	public int getVisiableHeight() {
		return headerView.getHeight();
	}
}
