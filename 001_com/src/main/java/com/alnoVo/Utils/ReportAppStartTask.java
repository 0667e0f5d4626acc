/*
 * Runnable for reportAppStart; run sends code 1000 through DataReportUtil.reportEventKey without
 * parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportAppStartTask implements Runnable
{
    final Context context;

    ReportAppStartTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 1000);
    }
}
