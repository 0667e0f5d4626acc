/*
 * Runnable for reportHackGameCategoryClick; run sends code 2263 via reportEventKey with no
 * parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportHackGameCategoryTask implements Runnable
{
    final Context context;

    ReportHackGameCategoryTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2263);
    }
}
