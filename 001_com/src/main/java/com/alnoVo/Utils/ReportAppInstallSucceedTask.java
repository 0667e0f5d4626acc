/*
 * Runnable started by reportInstallSucceeded; run puts name, pkgname and source into a new map and
 * sends it with code 2001. The source value is whatever the caller passed there as uuid.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportAppInstallSucceedTask implements Runnable
{
    final String name;
    final String pkgname;
    final String source;
    final Context context;
    ReportAppInstallSucceedTask(String n, String p, String s, Context con)
    {
        this.name = n;
        this.pkgname = p;
        this.source = s;
        this.context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("pkgname", pkgname);
        map.put("source", source);
        DataReportUtil.reportEventMap(context, 2001, map);
    }
}
