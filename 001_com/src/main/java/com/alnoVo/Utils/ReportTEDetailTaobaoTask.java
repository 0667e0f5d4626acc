/*
 * Runnable started by EventReporter for a TE detail-page shop link; run stores the script id as
 * text under the Unicode-escaped key, code 4013.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportTEDetailTaobaoTask implements Runnable
{
    final int scriptId;

    final Context context;

    ReportTEDetailTaobaoTask(int id, Context con)
    {
        scriptId = id;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("\u811a\u672cID", scriptId + "");
        DataReportUtil.reportEventMap(context, 4013, map);
    }
}
