/*
 * Runnable for reportVideoShareInAppSuccess; run stores the given string under "gameName", which
 * may be a video id as text, and sends code 2507.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportVideoShareInAppTask implements Runnable
{
    final String gameName;

    final Context context;

    ReportVideoShareInAppTask(String g,  Context con)
    {
        gameName = g;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameName", gameName);
        DataReportUtil.reportEventMap(context, 2507, map);
    }
}
