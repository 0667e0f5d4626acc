/*
 * Listener that the home screen gives to ActivityPopupManager. Each callback hops to the UI
 * thread, and showPopupIfNeeded runs only for a successful result that carries an item while the
 * page is still open.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.alnoVo.request.ActivityListener;
import com.alnoVo.request.ActivityPopupManager;
import com.app.protocol.ActivityData;

/**
 * Shows the campaign popup of the activity check on the home (ActivityPopupManager.showPopupIfNeeded:
 * once per campaign id, remembered in the default preferences).
 */
class CampaignPopupListener implements ActivityListener {
    /**
     * Used for the UI-thread hop, the finishing check and the default preferences.
     */
    private final Activity activity;

    CampaignPopupListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityInfo(final boolean success, final ActivityData activityInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isFinishing check keeps a late callback from opening a popup over a page
                // that is closing.
                if (success && activityInfo != null && activityInfo.hasActivityItem() && !activity.isFinishing()) {
                    ActivityPopupManager.showPopupIfNeeded(activity,
                            PreferenceManager.getDefaultSharedPreferences(activity), activityInfo);
                }
            }
        });
    }
}
