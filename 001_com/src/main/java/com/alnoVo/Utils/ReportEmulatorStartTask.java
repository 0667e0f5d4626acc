/*
 * Runnable for reportAppStartInEmulator; run sends code 1001 via DataReportUtil.reportEventKey
 * with no parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportEmulatorStartTask implements Runnable
{
    final Context context;

    ReportEmulatorStartTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 1001);
    }
}
