/*
 * Runnable for reportInjectModifyFloatAndAccessibility; run stores the int result as decimal text
 * under "result" and sends code 2913.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportInjectModifyTask implements Runnable
{
    final int result;

    final Context context;

    ReportInjectModifyTask(int r, Context con)
    {
        result = r;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("result", result + "");
        DataReportUtil.reportEventMap(context, 2913, map);
    }
}
