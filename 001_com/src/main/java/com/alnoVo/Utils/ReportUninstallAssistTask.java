/*
 * Runnable for reportUninstallAssistClick; run forwards the source string unchanged with code 2006
 * to DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportUninstallAssistTask implements Runnable
{
    final Context context;
    final String str;
    ReportUninstallAssistTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2006, str);
    }
}
