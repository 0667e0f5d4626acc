/*
 * Runnable started by reportActivityDetailDownloadClick on its own thread; run copies
 * activityTitle and gameName into a fresh map under keys of the same names and sends it with code
 * 3001 through DataReportUtil.reportEventMap.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportActivityDetailDownloadTask implements Runnable
{
    final String activityTitle;

    final String gameName;

    final Context context;

    ReportActivityDetailDownloadTask(String a, String g,  Context con)
    {
        activityTitle = a;
        gameName = g;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityTitle", activityTitle);
        map.put("gameName", gameName);
        DataReportUtil.reportEventMap(context, 3001, map);
    }
}
