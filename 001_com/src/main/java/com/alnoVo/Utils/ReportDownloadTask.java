/*
 * Runnable for reportDownloadStarted; run sends name, pkgname and source with code 2003, then
 * writes a Logger line tagged TalkingDataEventV2 naming the legacy event. The log line is written
 * only after reportEventMap returns.
 */
package com.alnoVo.Utils;

import android.content.Context;

import com.garrofen.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

final class ReportDownloadTask implements Runnable
{
    final String name;
    final String pkgname;
    final String source;
    final Context context;

    ReportDownloadTask(String n, String p, String s, Context con)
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
        DataReportUtil.reportEventMap(context, 2003, map);
        Logger.log("TalkingDataEventV2","XXDREID_APP_DownLoad");
    }
}
