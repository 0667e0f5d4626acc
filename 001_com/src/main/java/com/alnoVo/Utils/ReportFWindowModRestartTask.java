/*
 * Runnable for reportFWindowModRestartHintAction; run stores the type as decimal text under
 * "type", e.g. 1 becomes "1", and sends the map with code 2322.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportFWindowModRestartTask implements Runnable
{
    final int type;

    final Context context;

    ReportFWindowModRestartTask(int t, Context con)
    {
        type = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "" + type);
        DataReportUtil.reportEventMap(context, 2322, map);
    }
}
