/*
 * Runnable for reportVideoShareSuccess; run stores groupId and platform as strings, where a null
 * platform becomes the text "null", and sends the map with code 2504, the click task's layout.
 */
package com.alnoVo.Utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ReportVideoShareSuccessTask implements Runnable
{
    final int groupId;

    final String platform;

    final Context context;

    ReportVideoShareSuccessTask(int gId, String p, Context con)
    {
        groupId = gId;
        platform = p;
        context = con;
    }
    @Override
    public void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupId", groupId + "");
        map.put("platform", platform + "");
        DataReportUtil.reportEventMap(context, 2504, map);
    }
}
