/*
 * Callback invoked when the video player's title image is tapped.
 */
package com.veltevio.sdk.group.widget;

/**
 * 视频播放器回退按钮点击incerface
 * 
 */
public interface OnBackClickListener {
	public void onBackClick();
}
