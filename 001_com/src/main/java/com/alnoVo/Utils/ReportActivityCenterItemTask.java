/*
 * Runnable started by EventReporter.reportActivityCenterItemClick; run puts the type as decimal
 * text under "index" plus the name, and passes the map with code 2186 to
 * DataReportUtil.reportEventMap.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportActivityCenterItemTask implements Runnable
{
    final int index;

    final String name;

    final Context context;

    ReportActivityCenterItemTask(int i, String n, Context con)
    {
        index = i;
        name = n;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("index", index + "");
        map.put("name", name);
        DataReportUtil.reportEventMap(context, 2186, map);
    }
}
