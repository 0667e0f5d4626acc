/*
 * Runnable for reportFWindowSettingClick; run passes the label string unchanged with code 2314 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowSettingTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowSettingTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2314, str);
    }
}
