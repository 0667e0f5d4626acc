/*
 * Runnable for reportTEDetailAppDetailClick; run writes scriptId, appName and pkgName as strings,
 * where concatenation with "" turns a null name into the text "null", and sends code 4007.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportTEDetailAppDetailTask implements Runnable
{
    final int scriptId;
    final String appName;
    final String pkgName;
    final Context context;

    ReportTEDetailAppDetailTask(int id, String app, String pkg,  Context con)
    {
        scriptId = id;
        appName = app;
        pkgName = pkg;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("scriptId", scriptId + "");
        map.put("appName", appName + "");
        map.put("pkgName", pkgName + "");
        DataReportUtil.reportEventMap(context, 4007, map);
    }
}
