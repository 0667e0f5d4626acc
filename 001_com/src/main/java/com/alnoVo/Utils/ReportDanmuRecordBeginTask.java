/*
 * Runnable for reportDanmuRecordBegin; run maps appName and the definition as decimal text, for
 * example 2 becomes "2", and sends the map with code 1071.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportDanmuRecordBeginTask implements Runnable
{
    final String appName;

    final int definition;

    final Context context;

    ReportDanmuRecordBeginTask(String a, int d,  Context con)
    {
        appName = a;
        definition = d;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", appName);
        map.put("definition", definition + "");
        DataReportUtil.reportEventMap(context, 1071, map);
    }
}
