/*
 * Runnable for reportTETabShareType; run stores the share type as decimal text under "type" and
 * sends the map with code 4025.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportTETabShareTypeTask implements Runnable
{
    final int type;

    final Context context;

    ReportTETabShareTypeTask(int t, Context con)
    {
        type = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "" + type);
        DataReportUtil.reportEventMap(context, 4025, map);
    }
}
