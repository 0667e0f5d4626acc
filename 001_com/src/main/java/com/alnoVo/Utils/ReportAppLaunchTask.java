/*
 * Runnable for reportAppLaunch; the constructor takes has_assist before name. run stores them
 * under "has_assist" and "name" and sends the map with code 2004.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportAppLaunchTask implements Runnable
{

    final String hasAssist ;

    final String name;

    final Context context;

    ReportAppLaunchTask(String has, String n, Context con)
    {
        hasAssist = has;
        name = n;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("has_assist", hasAssist);
        map.put("name", name);
        DataReportUtil.reportEventMap(context, 2004, map);
    }
}
