/*
 * Runnable for reportFWindowTETabLoginSuccess; run sends code 4106 via
 * DataReportUtil.reportEventKey with no parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowTETabLoginSuccessTask implements Runnable
{
    final Context context;

    ReportFWindowTETabLoginSuccessTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 4106);
    }
}
