/*
 * Keeps the download count shown on AppItems in step with one count per package. itemsByPackage
 * maps a PackageCount key (package name and latest count) to the items of that package. A new item
 * takes the stored count, and updateCount pushes a new count to every item of its package. addItem
 * and the update methods do their work on the main thread through the handler, while removeItem
 * runs on the caller's thread.
 */
package com.alnoVo.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.app.protocol.GameInfo;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadCountCenter {

	private static DownloadCountCenter instance;
	private Context context;

	/**
	 * Not synchronized; the first caller's context is kept and later contexts are ignored.
	 */
	public static DownloadCountCenter getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadCountCenter(context);
		}
		return instance;
	}

	private Handler handler;

	/**
	 * PackageCount has no equals or hashCode, so keys are found by scanning for a matching
	 * packageName rather than by get.
	 */
	Map itemsByPackage = new Hashtable();

	private DownloadCountCenter(Context context) {
		this.context = context;
		handler = new Handler(this.context.getMainLooper());
	}

	final PackageCount findCountFor(final AppItem item) {
		for (PackageCount count : (Set<PackageCount>) itemsByPackage.keySet()) {
			if ((item.getPackageName() != null && count.packageName != null && count.packageName.equals(item.getPackageName()))) {
				return count;
			}
		}
		return null;
	}

	int lastItemHash = 0;

	public void addItem(final AppItem item) {

		if (item == null) {
			return;
		}

		// The hash is set only when the posted runnable runs, so two quick adds of one item both
		// post, and contains() then stops the duplicate.
		if (lastItemHash != item.hashCode()) {

		} else {
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				lastItemHash = item.hashCode();
				PackageCount count = findCountFor(item);
				// The first item seeds the count: an item showing 50 creates a count of 50, and a
				// later item of that package showing 70 is set to 50.
				if (count == null) {
					count = new PackageCount(DownloadCountCenter.this);
					count.packageName = item.getPackageName();
					count.count = item.getDownloadCount();
					itemsByPackage.put(count, new ArrayList());
				}

				if (!((ArrayList) itemsByPackage.get(count)).contains(item)) {
					((ArrayList) itemsByPackage.get(count)).add(item);
				}
				item.setDownloadCount(count.count);
			}
		});
	}

	public void removeItem(final AppItem item) {
		if (item == null) {
			return;
		}
		lastItemHash = 0;
		PackageCount count = findCountFor(item);
		// The key stays when its list empties, so the count is kept for the next item of that
		// package.
		if (count != null && ((ArrayList) itemsByPackage.get(count)).contains(item)) {
			((ArrayList) itemsByPackage.get(count)).remove(item);
		}
	}

	public void updateCount(final String packageName, final long count) {

		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		Logger.debug("DownloadCountCenter", "notifyUI");
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (PackageCount pc : (Set<PackageCount>) itemsByPackage.keySet()) {
					Logger.debug("DownloadCountCenter", "notifyUI" + pc.packageName);
					if (pc == null || pc.packageName == null || !pc.packageName.equals(packageName)) {
						continue;
					}
					pc.count = count;
					ArrayList<AppItem> list = (ArrayList<AppItem>) itemsByPackage.get(pc);
					for (AppItem item : list) {
						item.setDownloadCount(count);
						Logger.debug("DownloadCountCenter", "notifyUI" + item.getPackageName());
					}

				}
			}
		});

	}

	public void updateCounts(final List list) {
		if (list == null) {
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Each updateCount posts again, so the counts are applied in a later main-thread
				// pass, in list order.
				for (GameInfo info : (List<GameInfo>) list) {
					updateCount(info.getPackageName(), info.getSoftData().getDownloadCount());
				}
			}
		});
	}
}
