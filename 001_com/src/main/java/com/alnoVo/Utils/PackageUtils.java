/*
 * Reports whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as not installed; a null context or an empty name returns false without
 * asking. isInstalled runs the same check under another name.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Asks the package manager whether an app is installed.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 ask for no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }
}
