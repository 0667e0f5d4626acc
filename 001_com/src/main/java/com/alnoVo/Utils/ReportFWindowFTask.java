/*
 * Runnable for reportFWindowFClick; run passes the label string unchanged with code 2301 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowFTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowFTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2301, str);
    }
}
