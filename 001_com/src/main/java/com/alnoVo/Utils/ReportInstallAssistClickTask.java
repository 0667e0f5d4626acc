/*
 * Runnable for reportInstallAssistClick; run forwards the source string with code 2005 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportInstallAssistClickTask implements Runnable
{
final Context context;
final String str;
ReportInstallAssistClickTask(Context con, String s)
{
    context = con;
    str = s;
}

@Override
public void run()
{
    DataReportUtil.reportEvent(context, 2005, str);
}
}
