/*
 * Runnable for reportTEActiveViewActiveClick; run sends code 4023 via reportEventKey without
 * parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportTEActiveViewTask implements Runnable
{
    final Context context;

    ReportTEActiveViewTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 4023);
    }
}
