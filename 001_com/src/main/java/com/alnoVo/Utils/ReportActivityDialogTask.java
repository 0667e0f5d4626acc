/*
 * Runnable that sends code 2187 through DataReportUtil.reportEventKey, with only the context and
 * no parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportActivityDialogTask implements Runnable
{
    final Context context;

    ReportActivityDialogTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2187);
    }
}
