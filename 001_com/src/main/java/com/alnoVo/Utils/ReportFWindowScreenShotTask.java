/*
 * Runnable for reportFWindowScreenShotClick; run passes the label string unchanged with code 2304
 * to DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowScreenShotTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowScreenShotTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2304, str);
    }
}
