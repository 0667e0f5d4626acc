/*
 * Runnable for reportFWindowGiftCopyClick; run passes the label string unchanged with code 2315 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowGiftCopyTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowGiftCopyTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2315, str);
    }
}
