/*
 * Runnable for reportHackGamePersonalCategoryClick; run stores the tag unchanged under a
 * Unicode-escaped key and sends the map with code 2269.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportHackGamePersonalCategoryTask implements Runnable
{
    final String tag;

    final Context context;

    ReportHackGamePersonalCategoryTask(String tag, Context con)
    {
        this.tag = tag;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("\u6807\u7b7e", tag);
        DataReportUtil.reportEventMap(context, 2269, map);
    }
}
