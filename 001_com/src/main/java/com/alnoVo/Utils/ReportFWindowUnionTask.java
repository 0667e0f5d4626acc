/*
 * Runnable for reportFWindowUnionClick; run passes the label string unchanged with code 2308 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowUnionTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowUnionTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2308, str);
    }
}
