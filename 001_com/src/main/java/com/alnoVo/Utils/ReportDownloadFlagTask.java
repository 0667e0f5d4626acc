/*
 * Runnable for reportDownloadFlag; run encodes the boolean as "1" or "0" under the key
 * donwloadFlag and passes the map with code 2604 to reportEventMap.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportDownloadFlagTask implements Runnable
{
    final boolean flag;

    final Context context;

    ReportDownloadFlagTask(boolean f, Context con)
    {
        flag = f;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("donwloadFlag", flag ? "1" : "0");
        DataReportUtil.reportEventMap(context, 2604, map);
    }
}
