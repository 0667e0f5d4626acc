/*
 * Holds the download tasks by name and decides which of them run. tasks maps names to DownloadTask
 * and downloadOrder keeps the names in the order added; both are static and shared. startDownload
 * starts a paused or waiting task only while fewer than two tasks are in state 100, and marks the
 * rest waiting (107). A stop hands the freed slot to the next waiting task in list order. Changes
 * reach listeners through DownloadCenter.notifyListeners, and waiting and removal also go out as a
 * com.alnoVo.download_change broadcast.
 */
package com.alnoVo.download;

import android.content.Intent;

import com.alnoVo.View.xxApplication;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadController {

	/**
	 * Its iterators walk a snapshot, so stopAll and autoDownloadAll are not disturbed by adds or
	 * removes during their loops.
	 */
	public static CopyOnWriteArrayList downloadOrder = new CopyOnWriteArrayList();
	private static Map tasks = new HashMap();

	public static CopyOnWriteArrayList finishedNames = new CopyOnWriteArrayList();

	/** True while all downloads are held after the network left Wi-Fi (cleared when the user goes on). */
	public static volatile boolean isPauseAll = false;

	public static void addDownload(String name, DownloadTask task) {

		// A name already present is ignored, so the first task keeps the name and its place in the
		// order.
		if (!tasks.containsKey(name)) {
			Logger.debug("DownloadController", "addDownload " + name);
			tasks.put(name, task);
			downloadOrder.add(name);
		}
	}

	public static void stopDownload(String name) {

		Logger.debug("DownloadController", "stopDownload " + name);
		if (getTask(name) == null || getTask(name).state == 102) {
			return;
		}
		getTask(name).pause();

		// hand the freed slot to the next waiting task after this one
		int index = downloadOrder.indexOf(name);
		// Checks at most size() entries after name, wrapping to 0. With order [a,b,c] and name b
		// it checks c, a, b; a name not in the list starts at index 0. A name with no task ends
		// the search.
		for (int i = 0; i < downloadOrder.size(); i++) {
			index++;
			if (index >= downloadOrder.size()) {
				index = 0;
			}
			if (tasks.get(downloadOrder.get(index)) == null) {
				return;
			} else if (getTask((String) downloadOrder.get(index)).state == 107) {
				startDownload((String) downloadOrder.get(index));
				return;
			}
		}
	}

	/**
	 * Same hand-off as stopDownload, except that a task in state 102 is paused too.
	 */
	public static void stopDownloadForFinish(String name) {
		Logger.debug("DownloadController", "stopDownloadForFinish " + name);
		if (getTask(name) == null) {
			return;
		}
		getTask(name).pause();

		int index = downloadOrder.indexOf(name);
		for (int i = 0; i < downloadOrder.size(); i++) {
			index++;
			if (index >= downloadOrder.size()) {
				index = 0;
			}
			if (tasks.get(downloadOrder.get(index)) == null) {
				return;
			} else if (getTask((String) downloadOrder.get(index)).state == 107) {
				startDownload((String) downloadOrder.get(index));
				return;
			}
		}
	}

	public static void startDownload(String name) {
		Logger.debug("DownloadController", "startDownload " + name);
		if (getTask(name) == null) {
			return;
		} else {
			// A task in state 102 is started directly, outside the two-running limit.
			if (getTask(name).state == 102) {
				getTask(name).start();
				return;
			}
		}

		if (tasks.get(name) != null && getTask(name).state == 100) {
			return;
		}

		// at most two downloads run at once, the rest wait (state 107)
		int runningTaskCount = countRunning();
		// For example, with a and b in state 100, starting c pauses c, sets it to 107 and reports
		// it as waiting; a later hand-off or autoDownloadAll starts it.
		if (runningTaskCount >= 2) {
			if (tasks.get(name) != null) {
				getTask(name).pause();
			}
			getTask(name).state = 107;
			broadcastWaiting(name);
			return;
		}

		// Tasks in other states fall through without starting.
		if (getTask(name).state == 103 || getTask(name).state == 107) {
			getTask(name).start();
			DownloadCenter.getInstance().notifyListeners(getTask(name));
		}
	}

	public static DownloadTask getTask(String name) {
		return (DownloadTask) tasks.get(name);
	}

	public static void removeDownload(String name) {

		DownloadTask task = getTask(name);
		if (task != null) {
			// Listeners are notified while the task is still in both collections; the preference
			// stored under the name is removed last.
			task.state = 108;
			DownloadCenter.getInstance().notifyListeners(task);
			tasks.remove(name);
			downloadOrder.remove(name);
			broadcastRemoved(name);

			PrefsUtils.remove(name);
		}
	}

	public static int countRunning() {

		int runningCount = 0;
		for (int i = 0; i < downloadOrder.size(); i++) {

			if (tasks.get((String) downloadOrder.get(i)) == null) {
				// Counting stops at the first name with no task, so entries after it are not
				// counted.
				return runningCount;
			}
			if (getTask((String) downloadOrder.get(i)).state == 100) {
				runningCount++;
			}

		}
		return runningCount;
	}

	public static int getTaskCount() {
		if (downloadOrder != null) {
			return downloadOrder.size();
		} else {
			return 0;
		}
	}

	private static void broadcastWaiting(String name) {
		Intent i = new Intent();
		i.setAction("com.alnoVo.download_change");
		i.putExtra("name", (String) name);
		i.putExtra("state", 107);
		xxApplication.appContext.sendBroadcast(i);
		DownloadCenter.getInstance().notifyListeners(getTask(name));
	}

	private static void broadcastRemoved(String name) {
		Intent i = new Intent();
		i.setAction("com.alnoVo.download_change");
		i.putExtra("name", (String) name);
		i.putExtra("state", 108);
		xxApplication.appContext.sendBroadcast(i);
	}

	public static Map getTaskMap() {
		return tasks;
	}

	public static void stopAll() {
		// A stop can start the next waiting task through the hand-off; the loop still reaches that
		// task later and calls stopDownload on it as well.
		for (String key : (CopyOnWriteArrayList<String>) downloadOrder) {
			stopDownload(key);
		}
	}

	/**
	 * Starts again every paused or waiting task (state 103 or 107) in list order; startDownload
	 * runs two of them and parks the rest as waiting.
	 */
	public static void autoDownloadAll() {
		for (String key : (CopyOnWriteArrayList<String>) downloadOrder) {
			DownloadTask task = getTask(key);
			if (task != null && (task.state == 103 || task.state == 107)) {
				startDownload(key);
			}
		}
	}

	public static boolean hasTasks() {
		return getTaskCount() > 0;
	}
}
