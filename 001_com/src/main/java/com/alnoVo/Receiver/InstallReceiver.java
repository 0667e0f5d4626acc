/*
 * Reacts to system package-added and package-removed broadcasts. For an install it looks up the
 * package's stored download record, reports the install, marks and drops the download task and
 * records the install time, then clears the app cache, broadcasts downloadChangeAction and
 * notifies observers. For a real uninstall it clears the cache, drops the stored game and tool
 * entries for the package and notifies observers. Observers sit in one static list shared by every
 * receiver instance and are called on the main thread.
 */
package com.alnoVo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Model.MessageHolder;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.xxApplication;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.cache.DownloadCache;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.dao.UserToolDao;
import com.alnoVo.download.AppChangeListener;
import com.alnoVo.download.AppChangeType;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.UrlSigner;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class InstallReceiver extends BroadcastReceiver {

	private final static String TAG = "InstallReceiver";

	// 下载任务的DAO类
	private DownloadTaskDao downloaTaskDdao = null;


    /**
     * 静态对象
     */
    static ArrayList mReceiverObservers = null;
    /**
     * The list is created lazily both here and in register and unregister, so listeners can be
     * added before any receiver exists.
     */
    public InstallReceiver() {
        if (mReceiverObservers == null) {
            mReceiverObservers = new ArrayList();
        }
    }
    /**
     * No duplicate check: a listener added twice is called twice per change, and one unregister
     * removes only one of the entries.
     */
    public static void register(AppChangeListener listener) {
        if (mReceiverObservers == null) {
            mReceiverObservers = new ArrayList();
        }
        mReceiverObservers.add(listener);
    }
    public static void unregister(AppChangeListener listener) {
        if (mReceiverObservers == null) {
            mReceiverObservers = new ArrayList();
        }
        mReceiverObservers.remove(listener);
    }
    /**
     * Iteration runs later on the main handler, so it sees the list as it is at run time, not when
     * the change was reported.
     */
    public static void notifyAllObserver(final boolean isInstall, final String packageName) {
        xxApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator it = mReceiverObservers.iterator(); it.hasNext();) {
                    ((AppChangeListener)it.next()).onAppChanged(isInstall ? AppChangeType.install : AppChangeType.uninstall, packageName);
                }
            }
        });
    }
	@Override
	public void onReceive(Context context, Intent intent) {

		if (downloaTaskDdao == null) {
			downloaTaskDdao = new DownloadTaskDao(context);
		}

		Logger.d(TAG, "onReceive action:" + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getDataString();
			// getDataString has the form "package:<name>" and "package:" is 8 characters, so
			// "package:com.example.app" becomes "com.example.app".
			packageName = packageName.substring(8);
			MessageHolder messageHolder = downloaTaskDdao
					.findByPackageName(packageName);
			
			// Packages without a stored download record skip the report and the task cleanup, but
			// still get the cache clear, the broadcast and the observer call below.
			if (messageHolder != null) {
				
				// 上报安装成功事件
				EventReporter.reportInstallSucceeded(context, messageHolder
						.getMessage().getSoftData().getBaseInfo().getName(), packageName, messageHolder
						.getMessage().getSource());
				
				if(DownloadCache.instance!=null){
					DownloadCache.onPackageInstalled(packageName, messageHolder);	
				}		
				// 更新任务状态并通知
				DownloadTask downloadTask = DownloadController.getTask(messageHolder.getTag());
				if (downloadTask != null) {
					// The state is set before notifyListeners so listeners see the updated task.
					downloadTask.state = 8;
					DownloadCenter.getInstance().notifyListeners(downloadTask);
				}
				// The record is removed from the DAO, the controller and the DownloadTask store,
				// all keyed by the same tag.
				downloaTaskDdao.deleteByPackageName(packageName);
				DownloadController.removeDownload(messageHolder.getTag());
				DownloadTask.remove(messageHolder.getTag());
				/**
				 * 更新安装时间
				 */
				GameInfoManager gameInfoManager=new GameInfoManager(context);
				// The time is in whole seconds since the epoch, cast to int; when
				// updateInstallTime returns false it is kept in preferences under
				// APP_LAST_LAUNCH_TIME_ plus the package name.
				if(!gameInfoManager.updateInstallTime(packageName, (int)(System.currentTimeMillis() / 1000))){
					String key="APP_LAST_LAUNCH_TIME_"+packageName;
					PrefsUtils.putInt(key, (int)(System.currentTimeMillis() / 1000));
				}
			}
			
			/**
			 * 清除缓存
			 */
			AppCacheManager.getInstance().clear();
			
			//发送广播
			Intent broadcast=new Intent();
			broadcast.setAction(BroadcastActions.downloadChangeAction);
			// The name extra tells receivers of downloadChangeAction whether an install or an
			// uninstall sent it.
			broadcast.putExtra("name", "installrecerver");
			broadcast.putExtra("package", packageName);
			context.sendBroadcast(broadcast);

            notifyAllObserver(true, packageName);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// 仅替换时不需要提示卸载
			boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING,
					false);
			// A removal that is part of a replacement is ignored completely: no cache clear, no
			// cleanup and no observer call.
			if (isReplace) {
				Logger.d(TAG, "替换包导致的add,忽略");
			} else {
				String packageName = intent.getDataString();
				packageName = packageName.substring(8);
				
				if (packageName != null) {
					// When the removed package is this app itself, the uninstall URL is opened
					// through UrlSigner.
					if (packageName.equals(context.getPackageName())) {
						final String XX_UNINSTALL_PATH = "http://cdn.vendor.example/app_uninstall/";
						UrlSigner.openUrl(context, XX_UNINSTALL_PATH);
					}
				}

				/**
				 * 清除缓存
				 */
				AppCacheManager.getInstance().clear();
				UserToolDao userToolDao = new UserToolDao(context);
				GameInfoManager gameInfoManager=new GameInfoManager(context);
				// On removal the change broadcast is sent only when a game info entry existed,
				// whereas the install path always sends it.
				if(gameInfoManager.getGameInfo(packageName)!=null){
					gameInfoManager.delete(packageName);
					//发送广播
					Intent broadcast=new Intent();
					broadcast.setAction(BroadcastActions.downloadChangeAction);
					broadcast.putExtra("name", "uninstallrecerver");
					broadcast.putExtra("package", packageName);
					context.sendBroadcast(broadcast);
				}
				
				
				if(userToolDao.findByPackage(packageName)!=null){
					userToolDao.removeByPackage(packageName);
				}
                notifyAllObserver(false, packageName);
			}
		}
	}
}
