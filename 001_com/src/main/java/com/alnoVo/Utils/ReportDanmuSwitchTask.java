/*
 * Runnable for reportDanmuSwitchClick; run stores the package name under "name" and the boolean
 * under "switch" as "1" for true or "0" for false, then sends code 2302.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportDanmuSwitchTask implements Runnable
{
    final String name;
    final boolean switchOn;
    final Context context;
    ReportDanmuSwitchTask(String n, boolean s, Context con)
    {
        this.name = n;
        this.switchOn = s;
        this.context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("switch", switchOn ? "1" : "0");
        DataReportUtil.reportEventMap(context, 2302, map);
    }
}
