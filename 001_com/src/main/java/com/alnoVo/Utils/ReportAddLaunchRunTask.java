/*
 * Runnable for reportAddLaunchRunClick; run sends code 2060 via DataReportUtil.reportEventKey with
 * no parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportAddLaunchRunTask implements Runnable
{
    final Context context;

    ReportAddLaunchRunTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2060);
    }
}
