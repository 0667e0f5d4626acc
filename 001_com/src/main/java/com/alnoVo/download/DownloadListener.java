/*
 * Callbacks that DownloadCenter posts on the main thread, matched by download tag.
 */
package com.alnoVo.download;

import com.alnoVo.request.DownloadTask;

public interface DownloadListener {
	
	public void onUpdated(DownloadTask task);
	
	public void onFinished();
	
	public String getDownloadTag();

}
