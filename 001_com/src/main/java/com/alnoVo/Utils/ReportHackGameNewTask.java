/*
 * Runnable for reportHackGameNewClick; run sends code 2262 via reportEventKey with no parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportHackGameNewTask implements Runnable
{
    final Context context;

    ReportHackGameNewTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2262);
    }
}
