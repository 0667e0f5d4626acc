/*
 * Callback that receives whether an activity-data load succeeded and, on success, its data.
 */
package com.alnoVo.request;

import com.app.protocol.ActivityData;

public interface ActivityListener {
    void onActivityInfo(boolean success, ActivityData activityInfo);
}
