/*
 * Runnable for reportFWindowScreenRecordClick; run passes the label string unchanged with code
 * 2309 to DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowScreenRecordTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowScreenRecordTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2309, str);
    }
}
