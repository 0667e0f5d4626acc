/*
 * Runnable for reportToolSearchClick; run sends code 2802 via reportEventKey without parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportToolSearchTask implements Runnable
{
    final Context context;

    ReportToolSearchTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2802);
    }
}
