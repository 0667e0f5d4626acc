/*
 * Runnable for reportHackGameHotClick; run sends code 2261 via reportEventKey with no parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportHackGameHotTask implements Runnable
{
    final Context context;

    ReportHackGameHotTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2261);
    }
}
