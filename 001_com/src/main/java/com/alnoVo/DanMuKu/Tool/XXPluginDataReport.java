/*
 * Adds app name, user id and plugin version to a plugin's analytics parameters and sends them as
 * report event 8000 through DataReportUtil.
 */
package com.alnoVo.DanMuKu.Tool;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.Utils.DataReportUtil;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class XXPluginDataReport
{
    private static final String TAG    = "XXPluginDataReport";
    private static int          mUid;
    private static String       mGameName;
    private static String       mPluginVersion;

    public static void setGamePluginInfo(String gameName, String pluginVer, int uid)
    {
        XXPluginDataReport.mGameName = gameName;
        mPluginVersion = pluginVer;
        XXPluginDataReport.mUid = uid;
    }

    public static void add(HashMap params)
    {
        // Null or empty maps are only logged and never reported.
        if (params != null && params.size() != 0)
        {
            Logger.log(TAG, "plugin report " + params.toString());
            // Copies the map so the caller's stays unchanged; same-named keys in it are
            // overwritten by the values added below.
            Map reportParams = new HashMap(params);
            reportParams.put("appName", DanMuKuService.gameName);
            reportParams.put("uid", DanMuKuService.uin + "");
            String version;
            try
            {
                // Any failure along this chain, such as no service instance or no current plugin,
                // reports an empty version instead of aborting.
                version = DanMuKuService.instance.pluginManager.getCurrentPlugin().getPluginInfo().getVersion();
            }
            catch (Exception e)
            {
                version = "";
            }
            reportParams.put("version", version);
            DataReportUtil.reportEventMap(xxApplication.appContext, 8000, reportParams);
        }
        else
            Logger.log(TAG, "params is empty.");
    }
}
