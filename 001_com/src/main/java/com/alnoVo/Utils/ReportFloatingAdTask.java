/*
 * Runnable for reportFloatingAdClick, holding the tab and context; run ends by sending code 2912
 * through DataReportUtil.reportEventKey, which takes no parameter map.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportFloatingAdTask implements Runnable
{
    final int tab;

    final Context context;

    ReportFloatingAdTask(int t, Context con)
    {
        tab = t;
        context = con;
    }
    @Override
    public void run()
    {
        // 参数表已构建，但上报时未使用
        Map<String, String> map = new HashMap<String, String>();
        map.put("tab", tab + "");
        DataReportUtil.reportEventKey(context, 2912);
    }
}
