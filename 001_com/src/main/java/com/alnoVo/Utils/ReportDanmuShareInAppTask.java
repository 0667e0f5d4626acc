/*
 * Runnable for reportDanmuShareInAppClick; the constructor takes definition, size, then duration,
 * unlike the finish task's order. run writes the three ints as text beside appName and sends the
 * map with code 1075.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportDanmuShareInAppTask implements Runnable
{
    final String appName;

    final int definition;

    final int size;

    final int duration;

    final Context context;

    ReportDanmuShareInAppTask(String a, int d, int s, int du, Context con)
    {
        appName = a;
        definition = d;
        size = s;
        duration = du;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", appName);
        map.put("definition", definition + "");
        map.put("size", size + "");
        map.put("duration", duration + "");
        DataReportUtil.reportEventMap(context, 1075, map);
    }
}
