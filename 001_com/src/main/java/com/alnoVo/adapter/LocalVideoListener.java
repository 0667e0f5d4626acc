/*
 * Callbacks through which the local video list reports row actions and selection toggles to its
 * owner.
 */
package com.alnoVo.adapter;

import com.alnoVo.aidl.UserVideo;

public interface LocalVideoListener
{
	void onShare(UserVideo video);
	
	void onPause(UserVideo video);
	
	void onCancel(UserVideo video);
	
	void onContinue(UserVideo video);
	
	void onReupload(UserVideo video);
	
	void onItemClick(UserVideo video);
	
	void onCheckedChange(UserVideo video, boolean isSelected);
}
