/*
 * Runnable for reportFWindowSharePlayClick; run sends code 2502 through reportEventKey, carrying
 * no parameters.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowSharePlayTask implements Runnable
{
    final Context context;

    ReportFWindowSharePlayTask(Context con)
    {
        context = con;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEventKey(context, 2502);
    }
}
