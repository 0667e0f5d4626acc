/*
 * Runnable for reportTEDetailDownloadClick; run writes scriptId, appName and pkgName as strings,
 * where concatenation with "" turns a null name into the text "null", and sends code 4006.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportTEDetailDownloadTask implements Runnable
{
    final int scriptId;
    final String appName;
    final String pkgName;
    final Context context;

    ReportTEDetailDownloadTask(int id, String app, String pkg,  Context con)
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
        DataReportUtil.reportEventMap(context, 4006, map);
    }
}
