/*
 * Runnable for reportFWindowTETabLoginClick; run sends code 4105 via DataReportUtil.reportEventKey
 * without parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowTETabLoginTask implements Runnable
{
    final Context context;

    ReportFWindowTETabLoginTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 4105);
    }
}
