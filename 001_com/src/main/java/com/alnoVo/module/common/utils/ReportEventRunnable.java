/*
 * Worker task that reports one named event to TCAgent and, when a numeric key exists for it, to
 * DataReportUtil as well.
 */
package com.alnoVo.module.common.utils;

import com.tendcloud.tenddata.TCAgent;
import com.alnoVo.Utils.DataReportUtil;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;

import java.lang.reflect.Field;

class ReportEventRunnable implements Runnable {

    final DataReporter owner;

    final String name;

    ReportEventRunnable(DataReporter reporter, String eventName) {
        this.owner = reporter;
        this.name = eventName;
    }

    @Override
    public void run() {
        int eventKey = -1;
        try {
            final Class<?> clz = Class.forName(XXDataReportParams.class.getName());
            // The key is read by reflection from a static int field named INT_ plus the event
            // name; for event Foo that is INT_Foo, and getInt ignores its argument for a static
            // field.
            Field key = clz.getDeclaredField("INT_" + name);
            eventKey = key.getInt(clz);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
        }
        if (Logger.debugEnabled) {
            Logger.debug("XXDataReportUtils", name + "=" + eventKey);
            Logger.debug("XXDataReportUtils", "\n");
        }
        TCAgent.onEvent(AppContext.getContext(), name);
        // A missing field leaves the key at -1, so only TCAgent gets the event.
        if (eventKey >= 0) {
            DataReportUtil.reportEventKey(AppContext.getContext(), eventKey);
        }
    }
}
