/*
 * Runnable for reportHackGameFeatureClick; run stores featureName unchanged under a
 * Unicode-escaped key and sends the map with code 2270. A null name stays null, since no
 * concatenation is applied.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportHackGameFeatureTask implements Runnable
{
    final String featureName;

    final Context context;

    ReportHackGameFeatureTask(String featureName, Context con)
    {
        this.featureName = featureName;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("\u7279\u5f81\u540d\u79f0", featureName);
        DataReportUtil.reportEventMap(context, 2270, map);
    }
}
