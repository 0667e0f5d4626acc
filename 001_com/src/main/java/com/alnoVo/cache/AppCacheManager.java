/*
 * Builds the installed-app list lazily under the singleton's lock: each public method calls load,
 * which scans the PackageManager only while appList is null and fills the list and the package map
 * together, so both always describe the same apps. Callers get the cached objects themselves, not
 * copies, so a change made through them is seen by every later caller. clear drops both, and the
 * next getter scans again.
 */
package com.alnoVo.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alnoVo.Model.AppInfo;
import com.garrofen.utils.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The apps the user installed (no system apps, not this app), read from the PackageManager on
 * first use and kept until clear() (called when a package is added or removed).
 */
public class AppCacheManager {

    private static AppCacheManager instance;

    private ArrayList<AppInfo> appList;

    private HashMap<String, AppInfo> appInfoMap;

    /**
     * Lazy singleton; synchronized so two threads cannot create two instances.
     */
    public static synchronized AppCacheManager getInstance() {
        if (instance == null) {
            instance = new AppCacheManager();
        }
        return instance;
    }

    /** Sorted by name (pinyin for Chinese names). */
    public synchronized List<AppInfo> getAppList() {
        load();
        return appList;
    }

    /** Package name to app. */
    public synchronized HashMap<String, AppInfo> getAppInfoMap() {
        load();
        return appInfoMap;
    }

    public synchronized void clear() {
        appList = null;
        appInfoMap = null;
    }

    private void load() {
        if (appList != null) {
            return;
        }
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        HashMap<String, AppInfo> map = new HashMap<String, AppInfo>();
        Context context = AppContext.getContext();
        // Without a context both stay empty but are still cached, so nothing is scanned again
        // until clear().
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo pkg : packages) {
                ApplicationInfo app = pkg.applicationInfo;
                // A null applicationInfo is skipped as well, since its flags and label cannot be
                // read.
                if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || pkg.packageName.equals(context.getPackageName())) {
                    continue;
                }
                AppInfo info = new AppInfo(pm);
                info.setPackageName(pkg.packageName);
                info.setLabel(app.loadLabel(pm).toString());
                info.setVersion(pkg.versionName);
                list.add(info);
                map.put(pkg.packageName, info);
            }
            // Ordered by AppInfo's own comparison; the map needs no order.
            Collections.sort(list);
        }
        appList = list;
        appInfoMap = map;
    }
}
