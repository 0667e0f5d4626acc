package com.veltevio.sdk.group.widget;

/**
 * 视频播放器状态监听器
 * 
 */
public interface VideoStateListener {
	/**
	 * 视频播放结束回调
	 */
	abstract void onPlaybackCompleted();
}
