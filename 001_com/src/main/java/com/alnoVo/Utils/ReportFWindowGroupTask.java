/*
 * Runnable for reportFWindowGroupClick; run passes the label string unchanged with code 2305 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowGroupTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowGroupTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2305, str);
    }
}
