/*
 * Runnable for reportFWindowTETabClick; run writes the tab position as decimal text under "tab"
 * and sends the map with code 4100.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportFWindowTETabTask implements Runnable
{
    final int tab;

    final Context context;

    ReportFWindowTETabTask(int t, Context con)
    {
        tab = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tab", tab + "");
        DataReportUtil.reportEventMap(context, 4100, map);
    }
}
