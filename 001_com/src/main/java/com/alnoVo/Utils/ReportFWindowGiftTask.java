/*
 * Runnable for reportFWindowGiftClick; run passes the label string unchanged with code 2310 to
 * DataReportUtil.reportEvent.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class ReportFWindowGiftTask implements Runnable
{
    final Context context;
    final String str;
    ReportFWindowGiftTask(Context con, String s)
    {
        context = con;
        str = s;
    }
    @Override
    public void run()
    {
        DataReportUtil.reportEvent(context, 2310, str);
    }
}
