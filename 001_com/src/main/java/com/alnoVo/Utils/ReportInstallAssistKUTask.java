/*
 * Runnable for reportInstallAssistInstallKUClick; run sends code 2010 via reportEventKey without
 * parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportInstallAssistKUTask implements Runnable
{
    final Context context;

    ReportInstallAssistKUTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2010);
    }
}
