/*
 * Runnable for reportQRCodeScanType; run stores the scan type as decimal text under "type" and
 * sends code 2902.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportQRCodeScanTypeTask implements Runnable
{
    final int type;

    final Context context;

    ReportQRCodeScanTypeTask(int t, Context con)
    {
        type = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type + "");
        DataReportUtil.reportEventMap(context, 2902, map);
    }
}
