/*
 * Runnable for reportFWindowSendClick; run passes the label string unchanged with code 2307 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowSendTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowSendTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2307, str);
    }
}
