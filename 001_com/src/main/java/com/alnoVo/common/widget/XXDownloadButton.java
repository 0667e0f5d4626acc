/*
 * Provides a game download button. setSoftData binds a game, keys the button by a download tag,
 * and installs a click handler that runs the hook, opens the game's detail page and passes action
 * 0 to the external listener. Before starting a new or paused download, onDownloadClick and
 * resumeTask check connectivity. Off Wi-Fi they ask for confirmation unless the
 * SHOW_NET_CHANGE_DIALOG preference is false. addDownloadTask creates a task only if the game has
 * a download URL and no task with the same tag exists. handleTask installs a finished file, or
 * marks and restarts a task whose file is gone.
 */
package com.alnoVo.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.app.protocol.GameInfo;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Widget.DownloadButton;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

public class XXDownloadButton extends DownloadButton {
	/**
	 * Optional; after each click it receives action 0 and the game bound in setSoftData.
	 */
	ItemActionListener exClickListener;
	/**
	 * Optional; runs before the detail page opens on each click.
	 */
	DownloadClickHook clickHook;
	
	public XXDownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public XXDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XXDownloadButton(Context context) {
		super(context);
	}
	
	public void setExClickListener(ItemActionListener listener) {
		exClickListener = listener;
	}
	
	@Override
	public void setSoftData(final GameInfo info) {
		// This tag later keys the DAO lookup and every DownloadController call for this button.
		setDownloadTag(DownloadTask.getDownloadTag(info.getSoftData()));
		super.setSoftData(info);
		
		// The listener captures this info, so each call to setSoftData installs a listener that
		// carries the newly bound game.
		setOnClickButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (clickHook != null) {
                    clickHook.onClick();
                }

				reportGameDetail();

                if (exClickListener != null) {
                	exClickListener.onAction(0, info);
                }
			}
		});
		refreshState();
	}
	
	final void reportGameDetail() {
		// Opens the detail page by the package name of the base-class softData, with "Game_Detail"
		// as the position label.
		ActivityNavigator.openDownloadDetailByPkgWithPos(GameInfoUtils.getGamePackageName(softData), "Game_Detail");
	}

	/**
	 * There are three outcomes: with no network, a toast is shown and nothing else happens; on
	 * mobile data with the preference unset or true, the task is added only if the user taps
	 * continue (cancel has no listener); otherwise the task is added at once.
	 */
	public void onDownloadClick(final GameInfo info) {
        // 判断网络状态
		if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, getResources().getString(R.string.net_error));
            return;
        }

        // 判断网络变化
        if (!NetworkUtils.isWifi(context)
                && PrefsUtils.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
        	// 提示用户网络变化
            DialogUtils.showTwoButtonDialog(context,
                    getResources().getString(R.string.tips),
                    getResources().getString(R.string.dialog_wifitogprs_content),
                    getResources().getString(R.string.dialog_wifitogprs_continue),
                    getResources().getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addDownloadTask(info);
						}
                    }, null, false, true);
        } else {
            addDownloadTask(info);
        }
	}
	
	//添加下载任务
    private void addDownloadTask(GameInfo info) {
        // A fresh DAO is created on each call; nothing is cached on the button.
        DownloadTaskDao taskDao = new DownloadTaskDao(context);
        final String tag = getDownloadTag();
        // Download info is checked for null before its URL is read; a null download info and an
        // empty URL both end in the same address-error toast.
        if (info.getSoftData().getFileInfo().getDownloadInfo() == null) {
            Toast.makeText(context, R.string.address_erroe, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(info.getSoftData().getFileInfo().getDownloadInfo().getUrl())) {
            Toast.makeText(context, context.getResources().getString(R.string.address_erroe), Toast.LENGTH_LONG).show();
        } else if (taskDao.findByTag(tag) == null) {
            Logger.log("DownloadButtonForCrackGame", "download add 1" + info.getSoftData().getFileInfo().getId());
            // The stored count becomes the game's current download count plus one (for example 41
            // becomes 42), keyed by package name.
            DownloadCountCenter.getInstance(context).updateCount(
                    info.getSoftData().getFileInfo().getPackageName(),
                    info.getSoftData().getDownloadCount() + 1);
            // The task is saved in the DAO, registered with the controller, and then started, all
            // under the same tag.
            taskDao.add(tag, info);
            DownloadController.addDownload(tag, new DownloadTask(context, info.getSoftData()));
            DownloadController.startDownload(tag);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.task_exist), Toast.LENGTH_LONG).show();
        }
    }
	
	protected void installSoft(final GameInfo info) {
		// Launches the game through AppTool with the flag set to true.
		AppTool.launchSoftDataWithFlag(context, info, true);
	}

	/**
	 * If the file exists it is installed. Otherwise the task is saved with state 103, the button
	 * is refreshed, and then it is resumed, which runs the network checks again.
	 */
	protected void handleTask(DownloadTask task) {
    	Logger.log("DownloadButtonForCrackGame", "file : " + task.file.exists());
        if (task.file.exists()) {
        	task.install();
        } else {
        	// 文件不存在时标记状态并重新下载
        	task.state = 103;
        	task.saveState();
        	
        	updateTaskState(task);
        	resumeTask(task);
        }
	}

	/**
	 * Takes the same path as a new download, so if a task with this tag is still stored,
	 * addDownloadTask shows task_exist instead of starting it.
	 */
	protected void retryDownload(final GameInfo info) {
		onDownloadClick(info);
	}

	/**
	 * Runs the same network and Wi-Fi checks as onDownloadClick, but restarts an existing task by
	 * its tag instead of creating one; a null task is ignored after the checks.
	 */
	protected void resumeTask(final DownloadTask task) {
		// 判断网络状态
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, getResources().getString(R.string.net_error));
            return;
        }
        // 判断网络变化
        if (!NetworkUtils.isWifi(context)
                && PrefsUtils.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
        	// 提示用户网络变化
            DialogUtils.showTwoButtonDialog(context, getResources()
                            .getString(R.string.tips),
                            getResources().getString(R.string.dialog_wifitogprs_content),
                            getResources().getString(R.string.dialog_wifitogprs_continue),
                            getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (task != null) {
                		            	DownloadController.startDownload(task.getTag());
                		            }
                                }
                            }, null, false, true);
        } else {
        	if (task != null) {
            	DownloadController.startDownload(task.getTag());
            }
        }
		
	}

	protected void pauseTask(DownloadTask task) {
		if (task != null) {
        	// Stops the download by its tag; a null task is ignored.
        	DownloadController.stopDownload(task.getTag());
        }
		
	}


	public void setOnClickHook(final DownloadClickHook hook) {
		// Replaces any previous hook; null disables it.
		clickHook = hook;
	}
}
