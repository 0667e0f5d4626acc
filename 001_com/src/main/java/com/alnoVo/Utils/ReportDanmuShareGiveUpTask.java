/*
 * Runnable for reportDanmuShareGiveUpClick; run wraps appName in a one-entry map under "appName"
 * and sends it with code 1073 via DataReportUtil.reportEventMap.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportDanmuShareGiveUpTask implements Runnable
{
    final String appName;

    final Context context;

    ReportDanmuShareGiveUpTask(String a,  Context con)
    {
        appName = a;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", appName);
        DataReportUtil.reportEventMap(context, 1073, map);
    }
}
