/*
 * Runnable for reportTEDetailAddClick; run stores the script id as decimal text under the
 * Unicode-escaped key and sends the map with code 4015.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportTEDetailAddTask implements Runnable
{
    final int scriptId;

    final Context context;

    ReportTEDetailAddTask(int id, Context con)
    {
        scriptId = id;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("\u811a\u672cID", scriptId + "");
        DataReportUtil.reportEventMap(context, 4015, map);
    }
}
