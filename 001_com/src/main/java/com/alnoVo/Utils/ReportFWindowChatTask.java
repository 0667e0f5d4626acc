/*
 * Runnable for reportFWindowChatClick; run passes the label string unchanged with code 2303 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowChatTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowChatTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2303, str);
    }
}
