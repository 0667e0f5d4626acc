/*
 * Each onPageResume call logs a line and sends one "PageResume" event through TCAgent with the app
 * context, with no page name attached.
 */
package com.alnoVo.Utils;

import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;
import com.tendcloud.tenddata.TCAgent;

/**
 * Counts page views for the statistics: each resume of a tracked page is one event.
 */
public class PageStatistics {

    private static final String TAG = "PageStatistics";

    public static void onPageResume() {
        Logger.d(TAG, "page resume");
        TCAgent.onEvent(AppContext.get(), "PageResume");
    }
}
