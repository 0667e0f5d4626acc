/*
 * Runnable for reportTEBuyListAddClick; run sends code 4019 via reportEventKey without parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportTEBuyListAddTask implements Runnable
{
    final Context context;

    ReportTEBuyListAddTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 4019);
    }
}
