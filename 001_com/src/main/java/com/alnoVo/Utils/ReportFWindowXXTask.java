/*
 * Runnable for reportFWindowXXClick; run passes the label string unchanged with code 2311 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowXXTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowXXTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2311, str);
    }
}
