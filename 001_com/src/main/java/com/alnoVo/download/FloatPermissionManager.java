/*
 * Prompts the user to turn on the app's floating-window permission and an accessibility service,
 * and reports whether the permission is on. init shows a one-time tip after a flagged restart,
 * runs the accessibility check and sets has_install_xx_2. showPermissionDialog adds a confirm view
 * through WindowManager and shows a two-button dialog. The listener given with
 * check_float_permission_ok opens the tip window, plus the tutorial page when tryShowTipWindow
 * returns false. Both dialog listeners end in dismissFloat, which closes the dialog and removes
 * the view. isFloatOpen asks the system only when MiuiUtils.isMiui holds; otherwise it reads a
 * stored preference.
 */
package com.alnoVo.download;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Main.MenuItemData;
import com.alnoVo.DanMuKu.View.ConfirmDialog;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.DialogView.FloatPermissionTipWindowActivity;
import com.alnoVo.View.SimpleWebViewActivity;
import com.garrofen.cloudconfig.PreferenceStore;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.app.AppUtil;
import com.garrofen.utils.rom.HuaweiUtils;
import com.garrofen.utils.rom.MeizuUtils;
import com.garrofen.utils.rom.MiuiUtils;
import com.garrofen.utils.rom.OomAdjUtils;
import com.garrofen.utils.rom.OppoUtils;
import com.garrofen.utils.rom.RomVivo;
import com.xxnews.R;

import java.lang.reflect.Method;

public class FloatPermissionManager {
    /**
     * has_install_xx_2 is written as true only when PrefsUtils.hasFlag returns false for it.
     */
    public static void init(Context context) {
        showMiuiRestartTip(context);
        checkAccessibilityGuide(context);
        if (!PrefsUtils.hasFlag("has_install_xx_2")) {
            PrefsUtils.putBoolean("has_install_xx_2", true);
        }
    }

    public static void showPermissionDialog(final Context context) {
        // The view goes in before the dialog exists; dismissFloat removes both, and floatView
        // holds only the latest view.
        showFloatView();
        dialog = DialogUtils.createTwoButtonDialog(context,
                context.getString(R.string.tips),
                context.getString(R.string.check_float_permission_close),
                context.getString(R.string.check_float_permission_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("FloatPermissionManager", "悬浮窗未开启");
                        // The tutorial opens only when tryShowTipWindow returns false, meaning
                        // none of its ROM checks matched or starting the tip threw.
                        if (!tryShowTipWindow(context)) {
                            showTutorial(context);
                        }
                        checkAccessibilityGuide(context);
                        dismissFloat();
                    }
                },
                context.getString(R.string.check_float_permission_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFloat();
                    }
                });
    }

    /**
     * Every branch starts FloatPermissionTipWindowActivity and sets isFloatPermissionTipShowed.
     * The result only says whether that tip is enough: true for the MiuiUtils, HuaweiUtils and
     * MeizuUtils (version 3 or above), RomVivo and OppoUtils cases, and false otherwise. If
     * startActivity throws, the flag is not written and false is returned.
     */
    public static boolean tryShowTipWindow(Context context) {
        try {
            if (MiuiUtils.isMiui()) {
                context.startActivity(new Intent(context, FloatPermissionTipWindowActivity.class));
                PrefsUtils.putBoolean("isFloatPermissionTipShowed", true);
                return true;
            } else if (HuaweiUtils.isHuawei() && HuaweiUtils.getVersion() >= 3) {
                //华为
                context.startActivity(new Intent(context, FloatPermissionTipWindowActivity.class));
                PrefsUtils.putBoolean("isFloatPermissionTipShowed", true);
                return true;
            } else if (MeizuUtils.isMeizu() && MeizuUtils.getVersion() >= 3) {
                context.startActivity(new Intent(context, FloatPermissionTipWindowActivity.class));
                PrefsUtils.putBoolean("isFloatPermissionTipShowed", true);
                return true;
            } else if (RomVivo.isVivo() || OppoUtils.isOppo()) {
                context.startActivity(new Intent(context, FloatPermissionTipWindowActivity.class));
                PrefsUtils.putBoolean("isFloatPermissionTipShowed", true);
                return true;
            } else {
                // the tip is shown, but the tutorial is shown as well
                context.startActivity(new Intent(context, FloatPermissionTipWindowActivity.class));
                PrefsUtils.putBoolean("isFloatPermissionTipShowed", true);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The result comes from the ROM checks alone: for example, a HuaweiUtils.getVersion() of 2
     * gives false, and any exception gives false.
     */
    public static boolean hasFloatPermission() {
        try {
            if (MiuiUtils.isMiui()) {
                return true;
            } else if (HuaweiUtils.isHuawei() && HuaweiUtils.getVersion() >= 3) {
                //华为
                return true;
            } else if (MeizuUtils.isMeizu() && MeizuUtils.getVersion() >= 3) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Starts SimpleWebViewActivity on ApiUrls.xfcFaqUrl, with canDownload false and the title
     * passed as webview_title.
     */
    public static void showTutorial(Context context) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("webview_url", ApiUrls.xfcFaqUrl);
        intent.putExtra("webview_title", "教程");
        intent.putExtra("canDownload", false);
        context.startActivity(intent);
    }

    /**
     * Shared with dismissFloat, which removes floatView and then sets it to null.
     */
    static ConfirmDialog floatView;
    static WindowManager windowManager;
    /**
     * Set by showPermissionDialog and nulled on dismiss, so a second dismissFloat skips it.
     */
    private static Dialog dialog;

    /**
     * Uses AppContext's context rather than the caller's, and creates the WindowManager only on
     * the first call, keeping it in the static field.
     */
    private static void showFloatView() {
        Context context = AppContext.get();
        if (windowManager == null) {
            windowManager = (WindowManager) AppContext.get().getSystemService(
                    Context.WINDOW_SERVICE);
        }
        MenuItemData itemData = new MenuItemData();
        itemData.title = context.getString(R.string.tips);
        itemData.content = context.getString(R.string.check_float_permission_open);
        itemData.negativeText = "";
        itemData.positiveText = context.getString(R.string.ok);
        itemData.negativeListener = null;
        // The negative text is empty and the negative listener null; the positive listener
        // dismisses both the view and the dialog.
        itemData.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("FloatPermissionManager", "悬浮窗已经开启");
                dismissFloat();
            }
        };
        itemData.wholeButton = true;
        floatView = new ConfirmDialog(context, itemData);
        windowManager.addView(floatView, floatView.getWinLayoutParams());
    }

    static void dismissFloat() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Removal is delayed 200 ms on the main looper; any exception from removeView is printed,
        // and floatView is still cleared.
        new Handler(AppContext.get().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.removeView(floatView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                floatView = null;
            }
        }, 200);
    }

    private static void showMiuiRestartTip(Context context) {
        // is_MIUI_restart is cleared before the tip starts, so each time the flag is set the tip
        // shows at most once, and only when MiuiUtils.isMiui() returns true.
        if (PrefsUtils.getBoolean("is_MIUI_restart", false)) {
            Logger.debug("FloatPermissionManager", "IS_MIUI_RESTART true");
            PrefsUtils.putBoolean("is_MIUI_restart", false);
            if (MiuiUtils.isMiui()) {
                context.startActivity(new Intent(AppContext.get(), FloatPermissionTipWindowActivity.class));
                PrefsUtils.putBoolean("isFloatPermissionTipShowed", true);
            }
        }
    }

    /**
     * On SDK 19 and above, the prompt is skipped when AppUtil.isRunningAppProcessesValid or
     * OomAdjUtils.canGetProcessOomAdj returns true. Otherwise it shows only when accessibility is
     * off and KEY_HAS_GUIDE_OPEN_ASSIST is false. That key is set to true before the dialog
     * appears, so later calls skip the prompt while it stays set.
     */
    static void checkAccessibilityGuide(final Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (AppUtil.isRunningAppProcessesValid(context)) {
                Logger.debug("FloatPermissionManager", "isRunningAppProcessesValid true");
            } else if (OomAdjUtils.canGetProcessOomAdj()) {
                Logger.debug("FloatPermissionManager", "isCanGetProcessOomadj true");
            } else {
                boolean isOpenAccessibility = ServiceFlags.isAccessibilityOpen(context);
                Logger.debug("FloatPermissionManager", "isOpenAccessibility " + isOpenAccessibility);
                if (!isOpenAccessibility && !PrefsUtils.getBoolean("KEY_HAS_GUIDE_OPEN_ASSIST", false)) {
                    PrefsUtils.putBoolean("KEY_HAS_GUIDE_OPEN_ASSIST", true);
                    // The cancel side gets a null listener; the confirm side opens accessibility
                    // settings through ServiceFlags.
                    DialogUtils.createTwoButtonDialog(context,
                            AppContext.get().getString(R.string.speed_dialog_title),
                            AppContext.get().getString(R.string.open_accessibility_tips),
                            AppContext.get().getString(R.string.open_accessibility_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ServiceFlags.openAccessibilitySettings(context);
                                }
                            },
                            AppContext.get().getString(R.string.open_accessibility_cancel),
                            null);
                }
            }
        }
    }

    /**
     * When MiuiUtils.isMiui holds, the answer comes from app ops on SDK 19 and above, or from one
     * bit of ApplicationInfo.flags below it. Otherwise it is the KEY_HAS_CLICK_SMALL_FLOAT
     * preference, which is false when unset.
     */
    public static boolean isFloatOpen() {
        boolean isOpen = false;
        if (MiuiUtils.isMiui()) {
            if (Build.VERSION.SDK_INT >= 19) {
                isOpen = isAppOpsAllowed();
                Logger.debug("FloatPermissionManager", "isOpen:" + isOpen);
            } else {
                try {
                    PackageManager pm = AppContext.get().getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(AppContext.get().getPackageName(), 0);
                    int flags = info.flags;
                    Logger.debug("FloatPermissionManager", "isOpenFloatPermission Flag:" + flags);
                    Logger.debug("FloatPermissionManager", "isOpenFloatPermission & 0x800000:" + (flags & 0x8000000));
                    // 134217728 equals 0x8000000, so this tests that single bit; a
                    // NameNotFoundException leaves isOpen false.
                    if ((flags & 0x8000000) == 134217728) {
                        isOpen = true;
                        Logger.debug("FloatPermissionManager", "is FloatOpen:" + isOpen);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Logger.error("FloatPermissionManager", e);
                }
            }
        } else {
            isOpen = new PreferenceStore(AppContext.get()).getBoolean("KEY_HAS_CLICK_SMALL_FLOAT", false);
        }
        return isOpen;
    }


    /**
     * Compares the op mode from invokeAppOpMethod with MODE_ALLOWED. The -1 returned on a
     * reflection failure, or any exception here such as a missing package, leaves the result
     * false. Outside an incoming binder call, Binder.getCallingUid() returns this process's own
     * uid.
     */
    private static boolean isAppOpsAllowed() {
        boolean allowed = false;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mgr = (AppOpsManager) AppContext.get().getSystemService(Context.APP_OPS_SERVICE);
            try {
                PackageManager pm = AppContext.get().getPackageManager();
                PackageInfo pkgInfo = pm.getPackageInfo(AppContext.get().getPackageName(), 0);
                Object rtnObj = invokeAppOpMethod(mgr, "checkOp", Binder.getCallingUid(), pkgInfo.packageName);
                allowed = ((Integer) rtnObj).intValue() == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.toString();
                Logger.error("FloatPermissionManager", e);
            }
        }
        return allowed;
    }

    // op 24 is the system alert window op
    private static Object invokeAppOpMethod(AppOpsManager manager, String methodName, int uid,
                                            String packageName) {
        // getDeclaredMethod finds only a method declared on the manager's own runtime class with
        // an (int, int, String) signature; on any failure the preset -1, an Integer, is returned.
        Class clsName = manager.getClass();
        Object rtnObject = -1;
        try {

            Method method = clsName.getDeclaredMethod(methodName, int.class, int.class,
                    String.class);
            rtnObject = method.invoke(manager, 24, uid, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("FloatPermissionManager", e);
        }
        return rtnObject;
    }
}
