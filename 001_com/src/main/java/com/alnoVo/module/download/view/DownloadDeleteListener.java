/*
 * Handles a list item's delete button: reads the task key from the view tag, logs the click, and
 * if the controller still has that task asks for confirmation before the fragment removes it.
 */
package com.alnoVo.module.download.view;

import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.module.download.model.DownloadItemTag;
import com.alnoVo.request.DownloadTask;

class DownloadDeleteListener implements View.OnClickListener
{
	final DownloadFragment fragment;

	DownloadDeleteListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view)
	{
		DownloadItemTag tag = (DownloadItemTag) view.getTag();
		final String key = tag.getKey();

		EventReporter.reportDownloadDeleteClick(fragment.context);
		
		// A key with no task in the controller's map does nothing beyond the logged click.
		final DownloadTask task = (DownloadTask) DownloadController.getTaskMap().get(key);
		if (task != null)
		{
			String msg = "", okText = "";
			// State 102 gets a message naming the game with the clear wording; every other state
			// warns that local files are deleted too.
			if (task.state == 102)
			{
				msg = "\"" + task.softData.getBaseInfo().getName() + "\"未安装，如果清除，将无法进行快速安装";
				okText = "清除";
			}
			else
			{
				msg = "删除任务将同时删除已下载的本地文件，确定删除？";
				okText = "删除";
			}
			DialogUtils.showTwoButtonDialog(fragment.context, "提示", msg, okText, "取消", new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					fragment.removeDownload(key);
				}
			}, null, false, true);
			
			
		}

	}
}
