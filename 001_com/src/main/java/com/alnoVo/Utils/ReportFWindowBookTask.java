/*
 * Runnable for reportFWindowBookClick; run passes the label string unchanged with code 2306 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowBookTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowBookTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2306, str);
    }
}
