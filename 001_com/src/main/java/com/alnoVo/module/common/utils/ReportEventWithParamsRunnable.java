/*
 * Worker task that reports an event with parameters: the full map goes to DataReportUtil under a
 * reflected numeric key, then the map's first entry becomes the TCAgent label and the rest go
 * along as its parameters.
 */
package com.alnoVo.module.common.utils;

import com.tendcloud.tenddata.TCAgent;
import com.alnoVo.Utils.DataReportUtil;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;

class ReportEventWithParamsRunnable implements Runnable {

    final DataReporter owner;

    final String eventId;

    final LinkedHashMap params;

    ReportEventWithParamsRunnable(DataReporter reporter, String eventId, LinkedHashMap params) {
        this.owner = reporter;
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public void run() {
        int eventKey = -1;
        try {
            final Class<?> clz = Class.forName(XXDataReportParams.class.getName());
            // Same INT_ plus id lookup as ReportEventRunnable; a missing field leaves -1 and skips
            // DataReportUtil.
            Field key = clz.getDeclaredField("INT_" + eventId);
            eventKey = key.getInt(clz);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
        }
        if (eventKey >= 0) {
            // This call must come before the label key is removed, since DataReportUtil receives
            // the same map object.
            DataReportUtil.reportEventMap(AppContext.getContext(), eventKey, params);
        }
        // the first entry's value is sent as the label, the rest as extra params
        String labelKey = "";
        Iterator iterator = params.keySet().iterator();
        if (iterator.hasNext()) {
            labelKey = (String) iterator.next();
        }
        // Example: {GameName=X, Pos=3} gives label X and TCAgent extras {Pos=3}; an empty map
        // gives a null label.
        String label = (String) params.get(labelKey);
        if (Logger.debugEnabled) {
            Logger.debug("XXDataReportUtils", eventId + "=" + eventKey + ", Label:" + label);
            Object item = null;
            for (Object key2 : params.keySet()) {
                item = params.get(key2);
                Logger.debug("XXDataReportUtils", "DataReport: ExKey:" + key2 + ", " + item);
            }
            Logger.debug("XXDataReportUtils", "\n\n");
        }
        // Removal changes the map the runnable was given, which DataReporter may have passed
        // through unchanged from the caller.
        params.remove(labelKey);
        TCAgent.onEvent(AppContext.getContext(), eventId, label, params);
    }
}
