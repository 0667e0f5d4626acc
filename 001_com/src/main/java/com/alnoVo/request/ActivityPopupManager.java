/*
 * Fetches the current activity data through ActivityChecker, caches it in a process-wide singleton
 * and passes each outcome to registered ActivityListener objects. Callers register with
 * addListener, then call load. If data was already loaded, listeners get the cached value at once,
 * before the refresh result arrives. showPopupIfNeeded is separate and static: given loaded data,
 * it records each activity id in SharedPreferences so an alert window opens at most once per id.
 */
package com.alnoVo.request;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.protocol.ActivityData;
import com.app.protocol.AlertCategory;
import com.app.protocol.ListAppItem;
import com.app.protocol.SoftwareInfo;
import com.alnoVo.DialogView.AlertWindowActivity;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;

public class ActivityPopupManager {
    public static boolean sRequesting = false;
    public static boolean sLoaded = false;
    private static ActivityPopupManager sInstance = null;

    /**
     * Instance flags: requesting blocks overlapping loads, and loaded records that activityInfo
     * holds a successful result.
     */
    boolean requesting = false;
    boolean loaded = false;
    ActivityData activityInfo = null;

    private ArrayList<ActivityListener> listeners = new ArrayList<ActivityListener>();

    /**
     * Lazily creates the single instance under a class lock, so concurrent first calls share one
     * object.
     */
    public static ActivityPopupManager getInstance() {
        synchronized (ActivityPopupManager.class) {
            if (null == sInstance) {
                sInstance = new ActivityPopupManager();
            }
            return sInstance;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ActivityData getActivityInfo() {
        return activityInfo;
    }

    public void load() {
        // Ignored while a request is in flight, so a second call before the callback arrives does
        // not start another check.
        if (!requesting) {
            requesting = true;
            // Cached data is pushed first so listeners can render right away; they are notified
            // again when the new result comes back.
            if (loaded) {
                notifyListeners(true, activityInfo);
            }
            ActivityChecker.checkLastActivityTime(new ResultCallback() {
                @Override
                public void onSuccess(int resultCode, Object data) {
                    // Only a zero result code with an ActivityData payload counts as success;
                    // anything else reports failure with null data.
                    if (resultCode == 0 && null != data && data instanceof ActivityData) {
                        requesting = false;
                        loaded = true;
                        activityInfo = (ActivityData) data;
                        // A showListPage value of 1 sets a persistent flag; other values leave any
                        // earlier flag untouched.
                        if (activityInfo.getShowListPage() == 1) {
                            PrefsUtils.putBoolean("IS_OPEN_ACTIVITY_LIST_PAGE", true);
                        }
                        notifyListeners(true, activityInfo);
                    } else {
                        notifyListeners(false, null);
                    }
                }

                @Override
                public void onNetError() {
                    requesting = false;
                    notifyListeners(false, null);
                }

                @Override
                public void onFailure(int errorCode, Object data) {
                    requesting = false;
                    notifyListeners(false, null);
                }
            });
        }
    }

    /**
     * Calls every non-null listener in registration order, on whichever thread delivered the
     * result.
     */
    private void notifyListeners(boolean success, ActivityData activityInfo) {
        for (ActivityListener listener : listeners) {
            if (null != listener) {
                listener.onActivityInfo(success, activityInfo);
            }
        }
    }

    /**
     * Listeners are never removed, so each added one receives every later notification.
     */
    public void addListener(ActivityListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * activityInfo must be non-null with its alert category and item set. The item's id forms the
     * preference key, so id 7 is stored as ACTIVITY_ID_7.
     */
    public static void showPopupIfNeeded(Activity parentActivity, SharedPreferences preference, ActivityData activityInfo) {
        AlertCategory category = activityInfo.getAlertCategory();
        ListAppItem app = activityInfo.getActivityItem();
        SoftwareInfo software = app.getSoftware();
        switch (category.getValue()) {
            // Category 101 only marks the id as seen, so no window is shown for that id, now or
            // later.
            case 101:
                if (!preference.contains("ACTIVITY_ID_" + app.getId())) {
                    markActivityShown(preference, app.getId());
                }
                break;
            case 103:
            case 102:
            case 104:
                // Categories 102 to 104 open AlertWindowActivity the first time an id appears,
                // passing the id, the serialized software record and the category value.
                if (!preference.contains("ACTIVITY_ID_" + app.getId())) {
                    markActivityShown(preference, app.getId());
                    Intent intent = new Intent(parentActivity, AlertWindowActivity.class);
                    intent.putExtra("BANNER_DATA_ID", app.getId());
                    intent.putExtra("BANNER_DATA_KEY", software.toByteArray());
                    intent.putExtra("BANNER_ACTIVITY_CONTROL_NUMBER", category.getValue());
                    parentActivity.overridePendingTransition(R.anim.loginwindow_appear, R.anim.loginwindow_disappear);
                    parentActivity.startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    /**
     * commit writes synchronously, so the key exists before the window starts and a repeat call
     * for the same id skips it.
     */
    private static void markActivityShown(SharedPreferences preference, int activityId) {
        preference.edit().putInt("ACTIVITY_ID_" + activityId, activityId).commit();
    }

}
