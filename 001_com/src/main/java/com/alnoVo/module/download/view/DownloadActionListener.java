/*
 * Routes download-list item buttons to the owning fragment and logs a usage event for pause,
 * continue and install; the edit, list-change, game, download and detail hooks do nothing here.
 */
package com.alnoVo.module.download.view;

import com.app.protocol.GameInfo;
import com.alnoVo.Widget.DownloadItemListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.request.DownloadTask;

class DownloadActionListener implements DownloadItemListener
{
	/**
	 * Owning fragment; each handled click delegates to it.
	 */
	final DownloadFragment fragment;

	DownloadActionListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onPauseClick(DownloadTask task)
	{
		fragment.pauseDownload(task);
        DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Pause");
	}
	

	@Override
	public void onContinueClick(DownloadTask task)
	{
		fragment.startDownload(task);
        DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Continue");
	}
	
	@Override
	public void onEditClick()
	{
	}

	
	@Override
	public void onListChanged()
	{
	}

	@Override
	public void onGameClick(GameInfo appInfo)
	{
		
	}

	@Override
	public void onGameDownloadClick(GameInfo appInfo)
	{
		
	}

	@Override
	public void onGameDetailClick(GameInfo appInfo)
	{
	}

	/**
	 * Goes through resumeDownload, which installs when the downloaded file exists and otherwise
	 * resets the task and restarts the download.
	 */
	@Override
	public void onInstallClick(DownloadTask downloadTask)
	{
		fragment.resumeDownload(downloadTask);
        DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Install");
	}
	

}
