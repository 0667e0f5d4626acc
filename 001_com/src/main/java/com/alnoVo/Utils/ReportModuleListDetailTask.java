/*
 * Runnable for reportModuleListDetailClick; run sends the module id under "moduleName" and the
 * string EventReporter passes as pkgName under "gameName", with code 2904.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportModuleListDetailTask implements Runnable
{
    final String moduleName;

    final String gameName;

    final Context context;

    ReportModuleListDetailTask(String moduleName, String g,  Context con)
    {
        this.moduleName = moduleName;
        this.gameName = g;
        this.context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("moduleName", moduleName);
        map.put("gameName", gameName);
        DataReportUtil.reportEventMap(context, 2904, map);
    }
}
