/*
 * Runnable for reportInstallFlag; run stores the int flag as decimal text under the key intallFlag
 * and sends the map with code 1003.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportInstallFlagTask implements Runnable
{
    final int flag;

    final Context context;

    ReportInstallFlagTask(int f, Context con)
    {
        flag = f;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("intallFlag", flag + "");
     DataReportUtil.reportEventMap(context, 1003, map);
    }
}
