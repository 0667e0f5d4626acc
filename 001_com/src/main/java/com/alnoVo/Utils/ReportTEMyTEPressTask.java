/*
 * Runnable for reportTEMyTEPress; run sends code 4005 via reportEventKey without parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportTEMyTEPressTask implements Runnable
{
    final Context context;

    ReportTEMyTEPressTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 4005);
    }
}
