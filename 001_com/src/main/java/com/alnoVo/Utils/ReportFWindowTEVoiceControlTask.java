/*
 * Runnable for reportFWindowTEVoiceControlToggle; run writes the int toggle as decimal text under
 * a Unicode-escaped key and sends the map with code 4102 through reportEventMap.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportFWindowTEVoiceControlTask implements Runnable
{
    final int toggle;

    final Context context;

    ReportFWindowTEVoiceControlTask(int t, Context con)
    {
        toggle = t;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("\u5f00\u5173", toggle + "");
        DataReportUtil.reportEventMap(context, 4102, map);
    }
}
