/*
 * Runnable for reportDanmuRecordFinish; the constructor order is appName, definition, duration,
 * size. run writes each int as decimal text next to appName, e.g. duration 15 as "15", and sends
 * the map with code 1072.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportDanmuRecordFinishTask implements Runnable
{
    final String appName;

    final int definition;

    final int duration;

    final int size;

    final Context context;

    ReportDanmuRecordFinishTask(String a, int d, int du, int s,  Context con)
    {
        appName = a;
        definition = d;
        duration = du;
        size = s;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", appName);
        map.put("definition", definition + "");
        map.put("duration", duration + "");
        map.put("size", size + "");
        DataReportUtil.reportEventMap(context, 1072, map);
    }
}
