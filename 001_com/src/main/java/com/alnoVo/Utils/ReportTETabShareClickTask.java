/*
 * Runnable for reportTETabShareClick; run stores the script id under the plain key "scriptId", not
 * the escaped key of the detail tasks, and sends code 4024.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportTETabShareClickTask implements Runnable
{
    final int scriptId;

    final Context context;

    ReportTETabShareClickTask(int t, Context con)
    {
        scriptId = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("scriptId", "" + scriptId);
        DataReportUtil.reportEventMap(context, 4024, map);
    }
}
