/*
 * Runnable for reportAddLaunchClick; run sends the parameterless code 2059 via
 * DataReportUtil.reportEventKey.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportAddLaunchTask implements Runnable
{
    final Context context;

    ReportAddLaunchTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2059);
    }
}
