/*
 * Runnable for reportLoginDialogAction; run stores the action int as text under "type" and sends
 * the map with code 1100.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportLoginDialogTask implements Runnable
{
    final int type;

    final Context context;

    ReportLoginDialogTask(int t, Context con)
    {
        type = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "" + type);
        DataReportUtil.reportEventMap(context, 1100, map);
    }
}
