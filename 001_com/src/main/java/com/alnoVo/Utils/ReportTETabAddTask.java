/*
 * Runnable for reportTETabAddClick; run writes the tab position as decimal text under "tab" and
 * sends the map with code 4001.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportTETabAddTask implements Runnable
{
    final int tab;
    final Context context;

    ReportTETabAddTask(int t, Context con)
    {
        tab = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tab", tab + "");
        DataReportUtil.reportEventMap(context, 4001, map);
    }
}
