/*
 * Each public static method reports one app or UI event, usually twice. First, on the caller's
 * thread, it calls TalkingData's TCAgent.onEvent with an event name and, where given, a label and
 * a string map. Then most methods start a new Thread running a package-private Runnable task,
 * which builds its own map and passes it with a numeric code to DataReportUtil. A few methods
 * report only to TalkingData, and reportDownloadFlag and reportInstallFlag report only through
 * their task. The class keeps no fields, so calls share no state and the started threads may
 * finish in any order; the gameId wrappers near the end convert the id to text and delegate to the
 * floating-window methods.
 */
package com.alnoVo.Utils;

import android.content.Context;

import com.app.protocol.ScriptItem;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用 TalkingData 上报事件
 */
public class EventReporter
{

    /**
    *
    * 启动事件
    *
    * 上报App启动事件
    *
    * @param  context 上下文
    */
    public static void reportAppStart(final Context context)
    {
   	 	// 旧版 TalkingData事件，未使用MAP类型上报
        TCAgent.onEvent(context, "XXDREID_App_Start");

        // 新版事件
        new Thread(new ReportAppStartTask(context)).start();
    }


    /**
     * 安装成功事件
     *
     * 游戏安装成功进行上报
     *
     * @param context 上下文
     * @param name 游戏名称
     * @param pkgname 游戏包名
     * @param uuid 来源
     */
    public static void reportInstallSucceeded(final Context context, final String name, final String pkgname, final String uuid)
    {
        // 旧版事件
        Map<String, String> map = new HashMap<String, String>();
        // The package name is stored under "pkgname" and the value the caller passed as uuid under
        // "source"; the game name is not in this map because it goes out as the TalkingData label.
        map.put("pkgname", pkgname);
        map.put("source", uuid);
        // The legacy report is issued before the task thread is created, so it runs on the
        // caller's thread and does not wait for the task; ReportAppInstallSucceedTask then sends
        // name, pkgname and source together with code 2001.
        TCAgent.onEvent(context, "XXDREID_App_Install_Succeed", name, map);

        // 新版事件
        new Thread(new ReportAppInstallSucceedTask(name, pkgname, uuid, context)).start();
    }

    /***********************************************************************************************
     * 下载成功事件
     *
     * @param context
     * @param name 游戏名称
     * @param pkgname 游戏包名
     * @param source 来源
     **********************************************************************************************/
    public static void reportDownloadSucceeded(final Context context, final String name, final String pkgname, final String source)
    {
        // 旧版事件
        Map<String, String> map = new HashMap<String, String>();
        // Same layout as the install report: package name and source in the map, game name as the
        // label, so dashboards can group both events the same way.
        map.put("pkgname", pkgname);
        map.put("source", source);
        // The task that follows gets the same three strings in the same order (name, pkgname,
        // source) and sends them with code 2002.
        TCAgent.onEvent(context, "XXDREID_APP_Download_Succeed", name, map);

        // 新版事件
        new Thread(new ReportDownloadSucceedTask(name, pkgname, source, context)).start();
    }


    /***********************************************************************************************
     * 下载启动事件
     *
     * @param context
     * @param name 游戏名称
     * @param pkgname 游戏包名
     * @param source 来源
     **********************************************************************************************/
    public static void reportDownloadStarted(final Context context, final String name, final String pkgname, final String source)
    {
        // 旧版事件
        Map<String, String> map = new HashMap<String, String>();
        // Download start uses the same pkgname/source map as the success events; only the event
        // name differs.
        map.put("pkgname", pkgname);
        map.put("source", source);
        // ReportDownloadTask sends the three strings with code 2003 and, unlike the other tasks,
        // also writes a Logger line after the report.
        TCAgent.onEvent(context, "XXDREID_APP_DownLoad", name, map);

        // 新版事件
        new Thread(new ReportDownloadTask(name, pkgname, source, context)).start();
    }


    /***********************************************************************************************
     * App启动事件
     *
     * @param context
     * @param name 游戏名称
     * @param has_assist 是否含有辅助
     **********************************************************************************************/
    public static void reportAppLaunch(final Context context, final String name, final String has_assist)
    {
        // 旧版事件
        Map<String, String> map = new HashMap<String, String>();
        // has_assist is passed through as a string, so the caller decides how it is encoded; the
        // task stores the same value under the same key.
        map.put("has_assist", has_assist);
        // The task constructor takes has_assist before name, the reverse of how this method splits
        // them between map and label, so argument order matters if this call changes.
        TCAgent.onEvent(context, "XXDREID_APP_Launch", name, map);

        // 新版事件
        new Thread(new ReportAppLaunchTask(has_assist, name, context)).start();
    }


    /***********************************************************************************************
     * 点击安装辅助事件
     *
     * @param context
     * @param source 标签
     **********************************************************************************************/
    public static void reportInstallAssistClick(final Context context, final String source)
    {
        // 旧版事件
        TCAgent.onEvent(context, "XXDREID_APP_Click_Install_Assist", source);

        // 新版事件
        new Thread(new ReportInstallAssistClickTask(context, source)).start();
    }



    /**
     * Uninstall counterpart of reportInstallAssistClick: source is the TalkingData label, and
     * ReportUninstallAssistTask forwards the same string with code 2006 through
     * DataReportUtil.reportEvent.
     */
    public static void reportUninstallAssistClick(final Context context, final String source)
    {
        TCAgent.onEvent(context, "XXDREID_APP_Click_Uninstall_Assist", source);

        // 新版事件
        new Thread(new ReportUninstallAssistTask(context, source)).start();
    }

    /***********************************************************************************************
     * 我的页面中添加已安装游戏
     *
     * @param context 上下文
     * @param pkgname 游戏包名
     * @param channel 标签
     **********************************************************************************************/
    public static void reportAddInstalledGame(final Context context, final String pkgname, final String channel)
    {
        // Only this method wraps its report in a try block; any Exception thrown while building
        // the map or inside TCAgent.onEvent is caught and dropped, so a failed report never
        // reaches the caller.
        try
        {
            Map<String, String> map = new HashMap<String, String>();
            // The channel argument becomes the label and the package name is the only map entry;
            // no task thread is started, so nothing goes to DataReportUtil.
            map.put("pkgname", pkgname);
            TCAgent.onEvent(context, "XXDREID_Mine_Add_Installed_Game", channel, map);
        }
        catch (Exception ex)
        {}
    }


    /***********************************************************************************************
     * 上报SpeedWindow中点击开启加速和关闭加速
     *
     * @param context 上下文
     * @param isclick
     **********************************************************************************************/
    public static void reportSpeedSwitchClick(final Context context, final boolean isclick)
    {
        // The boolean becomes the label by string concatenation: true gives 1 + "" = "1", false
        // gives "0". Only TalkingData receives this event.
        TCAgent.onEvent(context, "XXDREID_Find_Speed_ClickSwitch", (isclick ? 1 : 0) + "");
    }

    /***********************************************************************************************
     * 活动弹窗点击事件
     *
     * @param type 活动类型
     * @param name 活动名称
     * @param context 上下文
     **********************************************************************************************/
    public static void reportActivityDialogClick(final Context context, final int type, final String name)
    {
        // 旧版事件
        Map<String, String> map = new HashMap<String, String>();
        // The activity name goes in the map while the int type becomes the label, e.g. type 3 is
        // sent as "3".
        map.put("name", name);
        // ReportActivityDialogTask receives only the context, so its code 2187 carries neither the
        // type nor the name.
        TCAgent.onEvent(context, "XXDREID_ActivityDialog_Click", type + "", map);

        // 新版事件
        new Thread(new ReportActivityDialogTask(context)).start();
    }


    /***********************************************************************************************
     * FWindow上F按钮的点击事件
     *
     * @param context 上下文
     * @param appName 应用名称
     **********************************************************************************************/
    public static void reportFWindowFClick(final Context context, final String appName)
    {
        // appName is the label; ReportFWindowFTask then sends the same string unchanged with code
        // 2301.
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_F", appName);

        // 新版事件
        new Thread(new ReportFWindowFTask(context, appName)).start();
    }


    /**
     * Chat button of the floating window: appName is the TalkingData label and
     * ReportFWindowChatTask forwards it with code 2303. reportChatClick reaches this method with
     * the game id as text.
     */
    public static void reportFWindowChatClick(final Context context, final String appName)
    {
        // The label may be an app name or, when called through reportChatClick, a decimal game id;
        // nothing here distinguishes the two.
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Chat", appName);

        // 新版事件
        new Thread(new ReportFWindowChatTask(context, appName)).start();
    }

    /**
     * Screenshot button: appName is the label, and ReportFWindowScreenShotTask forwards it with
     * code 2304. reportScreenshotClick delegates here.
     */
    public static void reportFWindowScreenShotClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_ScreenShot", appName);

        // 新版事件
        new Thread(new ReportFWindowScreenShotTask(context, appName)).start();
    }

    /**
     * Group button: appName is the label, and ReportFWindowGroupTask forwards it with code 2305.
     * reportGroupClick delegates here.
     */
    public static void reportFWindowGroupClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Group", appName);

        // 新版事件
        new Thread(new ReportFWindowGroupTask(context, appName)).start();
    }

    /**
     * Book button: appName is the label, and ReportFWindowBookTask forwards it with code 2306.
     * reportGameBoxClick delegates here.
     */
    public static void reportFWindowBookClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Book", appName);

        // 新版事件
        new Thread(new ReportFWindowBookTask(context, appName)).start();
    }

    /**
     * Send button: appName is the label, and ReportFWindowSendTask forwards it with code 2307.
     * reportDanmuClick delegates here.
     */
    public static void reportFWindowSendClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Send", appName);

        // 新版事件
        new Thread(new ReportFWindowSendTask(context, appName)).start();
    }


    /**
     * Union button: appName is the label, and ReportFWindowUnionTask forwards it with code 2308.
     * reportGuildClick delegates here.
     */
    public static void reportFWindowUnionClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Union", appName);

        // 新版事件
        new Thread(new ReportFWindowUnionTask(context, appName)).start();
    }


    /**
     * Screen-record button: appName is the label, and ReportFWindowScreenRecordTask forwards it
     * with code 2309. reportRecordClick delegates here.
     */
    public static void reportFWindowScreenRecordClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_ScreenRecord", appName);

        // 新版事件
        new Thread(new ReportFWindowScreenRecordTask(context, appName)).start();
    }


    /**
     * Gift button: appName is the label, and ReportFWindowGiftTask forwards it with code 2310.
     * reportGiftClick delegates here.
     */
    public static void reportFWindowGiftClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Gift", appName);

        // 新版事件
        new Thread(new ReportFWindowGiftTask(context, appName)).start();
    }


    /**
     * XX button: appName is the label, and ReportFWindowXXTask forwards it with code 2311. No
     * gameId wrapper calls this method.
     */
    public static void reportFWindowXXClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_XX", appName);

        // 新版事件
        new Thread(new ReportFWindowXXTask(context, appName)).start();
    }


    /**
     * Setting button: appName is the label, and ReportFWindowSettingTask forwards it with code
     * 2314. reportHeadClick delegates here.
     */
    public static void reportFWindowSettingClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Setting", appName);

        // 新版事件
        new Thread(new ReportFWindowSettingTask(context, appName)).start();
    }


    /***********************************************************************************************
     * 弹幕开关的点击事件
     *
     * @param context 上下文
     * @param requestOpen 是否是开启弹幕
     * @param pkgName 包名
     **********************************************************************************************/
    public static void reportDanmuSwitchClick(final Context context, final boolean requestOpen, final String pkgName)
    {
        // The package name is the only map entry; the on/off choice travels as the label instead.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pkgname", pkgName);
        // requestOpen picks the label: true sends "1", false sends "0". The task keeps the boolean
        // and writes the same encoding under "switch", next to pkgName under "name", with code
        // 2302.
        TCAgent.onEvent(context, "XXDREID_FWindow_Click_Danmu_Switch", requestOpen ? "1" : "0", map);

        // 新版事件
        new Thread(new ReportDanmuSwitchTask(pkgName, requestOpen, context)).start();
    }


    /**
     * Gift-copy action in the floating window: appName is the label, and ReportFWindowGiftCopyTask
     * forwards it with code 2315.
     */
    public static void reportFWindowGiftCopyClick(final Context context, final String appName)
    {
        TCAgent.onEvent(context, "XXDREID_FWindow_Gift_GetCopy", appName);

        // 新版事件
        new Thread(new ReportFWindowGiftCopyTask(context, appName)).start();
    }


    /***********************************************************************************************
     *
     * 点击作弊游戏的事件  热门游戏
     *
     * @param context 上下文
     **********************************************************************************************/
    public static void reportHackGameHotClick(final Context context)
    {
    	// 旧版TD事件
        TCAgent.onEvent(context, "XXDREID_HackGame_Click_Hot");

        // Neither report carries detail: the legacy event has no label and the task sends only
        // code 2261 through reportEventKey.
        new Thread(new ReportHackGameHotTask(context)).start();
    }


    /***********************************************************************************************
     *
     * 点击作弊游戏的事件  最新游戏
     *
     * @param context 上下文
     **********************************************************************************************/
    public static void reportHackGameNewClick(final Context context)
    {
    	// 旧版TD事件
        TCAgent.onEvent(context, "XXDREID_HackGame_Click_New");

        // As with the hot list, only the click itself is reported; the task sends code 2262
        // without parameters.
        new Thread(new ReportHackGameNewTask(context)).start();
    }


    /***********************************************************************************************
     * 点击分类按钮的事件
     *
     * @param context 上下文
     **********************************************************************************************/
    public static void reportHackGameCategoryClick(final Context context)
    {
    	// 旧版TD事件
        TCAgent.onEvent(context, "XXDREID_HackGame_Click_Category");

        // The category click task sends code 2263 without parameters, so both reports carry only
        // the event itself.
        new Thread(new ReportHackGameCategoryTask(context)).start();
    }


    /***********************************************************************************************
     *
     * 权限请求的事件
     *
     * @param context 上下文
     * @param action 请求的权限
     **********************************************************************************************/
    public static void reportAuthorizationRequest(final Context context, final String action)
    {
        // The requested action string is the only detail, sent as the label; there is no task, so
        // DataReportUtil sees no permission requests.
        TCAgent.onEvent(context, "XXDREID_Android_Request_Authorization", action);
    }


    /***********************************************************************************************
     *
     * Root引导界面的点击事件
     *
     * @param context 上下文
     **********************************************************************************************/
    public static void reportRootGuideClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_Android_Click_Root_Guide");
    }

    /***********************************************************************************************
     * 兼容情况监测的事件
     *
     * @param context 上下文
     * @param model 手机型号
     * @param sdkVersion 系统版本
     **********************************************************************************************/
    public static void reportCompatibilityCheck(final Context context, final String is_root, final String model, final String sdkVersion)
    {
        // is_root is not part of the map; it is sent below as the event label.
        Map<String, String> map = new HashMap<String, String>();
        map.put("device", model);
        map.put("system", sdkVersion);
        // Device model is stored under "device" and the SDK version under "system", with is_root
        // as the label; nothing is sent through DataReportUtil.
        TCAgent.onEvent(context, "XXDREID_Android_Compatibility_Check", is_root, map);
    }

    /***********************************************************************************************
     * 是否为x86的兼容情况
     *
     * @param context 上下文
     * @param is_x86 是否为x86
     **********************************************************************************************/
    public static void reportIsX86(final Context context, final String is_x86)
    {
        // The x86 result string is the label of a TalkingData-only event.
        TCAgent.onEvent(context, "XXDREID_Android_Is_x86", is_x86);
    }

    /***********************************************************************************************
     * 活动中心描述点击事件
     *
     * @param context 上下文
     * @param type 活动中心描述的类型
     * @param name
     **********************************************************************************************/
    public static void reportActivityCenterItemClick(final Context context, final int type, final String name)
    {
        // Only the name goes in the legacy map; the type becomes the label.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        // type is turned into the label, e.g. 5 becomes "5"; the task sends the same type under
        // "index" together with the name, code 2186.
        TCAgent.onEvent(context, "XXDREID_ActivityCenter_Click_Item", type + "",  map);

        // 新版事件
        new Thread(new ReportActivityCenterItemTask(type, name, context)).start();
    }

    /***********************************************************************************************
     * 个人中心 信函图标点击
     *
     * @param context
     **********************************************************************************************/
    public static void reportUserInfoMailClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_UserInfo_Click_Mail");
    }

    /**
     * Quick-install switch in settings: true is sent as the label "1" and false as "0",
     * TalkingData only.
     */
    public static void reportQuickInstallToggle(final Context context, final boolean toggle)
    {
        TCAgent.onEvent(context, "XXDREID_Manage_Settings_Click_Quick_Install", toggle ? "1" : "0");
    }


    /***********************************************************************************************
     * 工具界面 点击返回
     *
     * @param context
     **********************************************************************************************/
    public static void reportToolBackClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_Tool_Click_Back");
    }

    /***********************************************************************************************
     * 工具界面 点击搜索
     *
     * @param context
     ***********************************************************************************************/
    public static void reportToolSearchClick(final Context context)
    {
        // The search click is also sent through ReportToolSearchTask with code 2802, which carries
        // no parameters.
        TCAgent.onEvent(context, "XXDREID_Tool_Click_Search");

        // 新版事件
        new Thread(new ReportToolSearchTask(context)).start();
    }

    /***********************************************************************************************
     * 工具面板 点击二维码
     *
     * @param context
     ***********************************************************************************************/
    public static void reportToolQRCodeClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_Tool_Click_QRCode");
    }


    /***********************************************************************************************
     * 游戏页面 点击游戏分类
     *
     * @param context
     ***********************************************************************************************/
    public static void reportAppCategoryClick(final Context context, final int id)
    {
        // The int category id becomes the label by concatenation, e.g. id 12 is sent as "12";
        // TalkingData only.
        TCAgent.onEvent(context, "XXDREID_App_Click_Category", id + "");
    }


    /***********************************************************************************************
     * 删除按钮点击事件
     *
     * @param context
     **********************************************************************************************/
    public static void reportDownloadDeleteClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_DownloadManager_Click_Delete");
    }


    /***********************************************************************************************
     * 游戏中心点击二维码事件
     *
     * @param context
     **********************************************************************************************/
    public static void reportGameCenterQRCodeClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_GameCenter_Click_QRCode");
    }


    /***********************************************************************************************
     * 模块 模块列表页下载点击事件
     *
     * @param context 上下文
     * @param moduleId 模块名称
     * @param pkgName 游戏名称
     **********************************************************************************************/
    public static void reportModuleListDownloadClick(final Context context, final String moduleId, final String pkgName)
    {
        // pkgName is stored under the key "gameName", matching the key the task uses for the same
        // value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameName", pkgName);
        // moduleId is the label; ReportModuleListDownloadTask sends moduleId under "moduleName"
        // and pkgName under "gameName" with code 2903.
        TCAgent.onEvent(context, "XXDREID_ModuleList_Click_Download", moduleId, map);

        // 新版事件
        new Thread(new ReportModuleListDownloadTask(moduleId, pkgName, context)).start();
    }


    /***********************************************************************************************
     * 模块 模块列表页进入模块详情页
     *
     * @param context
     * @param moduleId 模块名称
     * @param pkgName 游戏名称
     **********************************************************************************************/
    public static void reportModuleListDetailClick(final Context context, final String moduleId, final String pkgName)
    {
        // Same map layout as the module download event: pkgName under "gameName".
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameName", pkgName);
        // moduleId is the label; ReportModuleListDetailTask sends the same pair as the download
        // task but with code 2904.
        TCAgent.onEvent(context, "XXDREID_ModuleList_Click_Detail", moduleId, map);

        // 新版事件
        new Thread(new ReportModuleListDetailTask(moduleId, pkgName, context)).start();
    }


    /***********************************************************************************************
     * 二维码扫描页点击相册
     *
     * @param context
     **********************************************************************************************/
    public static void reportQRCodeScanPhotoClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_QRCodeScan_Click_Photo");
    }


    /***********************************************************************************************
     * 二维码扫描页点击返回
     *
     * @param context
     **********************************************************************************************/
    public static void reportQRCodeScanBackClick(final Context context)
    {
        // TalkingData only, with no label or map.
        TCAgent.onEvent(context, "XXDREID_QRCodeScan_Click_Back");
    }


    /***********************************************************************************************
     * 活动详情页游戏下载
     *
     * @param context
     * @param  activityTitle 活动标题
     * @param gameName 游戏名称
     **********************************************************************************************/
    public static void reportActivityDetailDownloadClick(final Context context, final String activityTitle, final String gameName)
    {
        // Only the game name goes in the legacy map; the activity title is sent below as the
        // label.
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameName", gameName);
        // The task stores both strings under "activityTitle" and "gameName" and sends them with
        // code 3001.
        TCAgent.onEvent(context, "XXDREID_Activity_Detail_GameAndWeb_Download", activityTitle, map);

        // 新版事件
        new Thread(new ReportActivityDetailDownloadTask(activityTitle, gameName, context)).start();
    }


    /***********************************************************************************************
     * 点击录制菜单后，点击取消
     *
     * @param context
     * @param appName 应用名称
     **********************************************************************************************/
    public static void reportDanmuRecorderCancelClick(final Context context, final String appName)
    {
        // appName is the only detail, sent as the label here.
        TCAgent.onEvent(context, "XXDREID_DanMu_Recorder_Click_Cancel", appName);
        // ReportDanmuRecorderCancelTask wraps appName in a one-entry map and sends it with code
        // 1070.
        new Thread(new ReportDanmuRecorderCancelTask(appName, context)).start();
    }


    /***********************************************************************************************
     * 点击录制菜单后，点击开始录制
     *
     * @param context
     * @param appName 应用名称
     * @param definition 弹幕视频清晰度
     **********************************************************************************************/
    public static void reportDanmuRecordBegin(final Context context, final String appName, final int definition)
    {
        // The int definition is converted to text before being stored, e.g. 2 becomes "2"; HashMap
        // keys and values here are all strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("definition", "" + definition);
        // appName is the label and definition the only map entry.
        TCAgent.onEvent(context, "XXDREID_DanMu_Recorder_Begin_Record", appName, map);
        // The task gets appName and the raw int and builds its own map with both, sent with code
        // 1071.
        new Thread(new ReportDanmuRecordBeginTask(appName, definition, context)).start();
    }


    /***********************************************************************************************
     * 完成视频录制后进行上报
     *
     * @param context
     * @param appName 应用名称
     * @param definition 弹幕视频清晰度
     * @param duration 弹幕视频录制时长
     * @param size 视频大小
     **********************************************************************************************/
    public static void reportDanmuRecordFinish(final Context context, final String appName, final int definition, final int duration, final int size)
    {
        // Each int is stored as decimal text; for definition 2, duration 15 and size 2048 the map
        // is definition "2", duration "15", size "2048".
        Map<String, String> map = new HashMap<String, String>();
        map.put("definition", "" + definition);
        map.put("duration", "" + duration);
        map.put("size", "" + size);
        // appName is the label of this event and is not repeated in the legacy map.
        TCAgent.onEvent(context, "XXDREID_DanMu_Recorder_Finish_Record", appName, map);
        // Arguments go to the task in the order appName, definition, duration, size, which the
        // task constructor expects; it adds appName to its map and sends code 1072.
        new Thread(new ReportDanmuRecordFinishTask(appName, definition, duration, size, context)).start();
    }


    /***********************************************************************************************
     * 点击放弃分享按钮
     *
     * @param context
     * @param appName 应用名称
     **********************************************************************************************/
    public static void reportDanmuShareGiveUpClick(final Context context, final String appName)
    {
        // appName is the only detail of the give-up action, sent as the label.
        TCAgent.onEvent(context, "XXDREID_DanMu_ShareAlert_Click_Giveup", appName);
        // The task puts appName in a one-entry map with code 1073.
        new Thread(new ReportDanmuShareGiveUpTask(appName, context)).start();
    }


    /***********************************************************************************************
     * 点击仅保存到本地按钮
     *
     * @param context
     * @param appName 应用名称
     **********************************************************************************************/
    public static void reportDanmuShareSaveLocalClick(final Context context, final String appName)
    {
        // appName is the only detail of the save-to-local action, sent as the label.
        TCAgent.onEvent(context, "XXDREID_DanMu_ShareAlert_SaveToLocal", appName);
        // The task puts appName in a one-entry map with code 1074.
        new Thread(new ReportDanmuShareSaveTask(appName, context)).start();
    }


    /***********************************************************************************************
     * 点击站内分享按钮
     *
     * @param context
     * @param appName 应用名称
     * @param definition 弹幕视频清晰度
     * @param size 视频大小
     * @param duration 弹幕视频时长
     **********************************************************************************************/
    public static void reportDanmuShareInAppClick(final Context context, final String appName, final int definition,
                                                  final int size, final int duration)
    {
        // The three ints are stored as decimal text, e.g. size 4096 as "4096".
        Map<String, String> map = new HashMap<String, String>();
        map.put("definition", "" + definition);
        map.put("size", "" + size);
        map.put("duration", "" + duration);
        // appName is the label and is not repeated in this map.
        TCAgent.onEvent(context, "XXDREID_DanMu_ShareAlert_ShareToGuoPan", appName, map);
        // This task is constructed with definition, size, duration, which differs from the finish
        // task's definition, duration, size order; swapping them would mislabel values under code
        // 1075.
        new Thread(new ReportDanmuShareInAppTask(appName, definition, size, duration, context)).start();
    }


    /***********************************************************************************************
     * 分享提示中点击去看看
     *
     * @param context
     **********************************************************************************************/
    public static void reportFWindowSharePlayClick(final Context context)
    {
        // No label or map; the share prompt's action is the only information reported.
        TCAgent.onEvent(context, "XXDREID_FWindow_ShareAlert_Play");
        // ReportFWindowSharePlayTask sends code 2502 without parameters.
        new Thread(new ReportFWindowSharePlayTask(context)).start();
    }


    /***********************************************************************************************
     * 视频播放页点击分享
     *
     * @param context
     * @param  groupId 视频Id
     * @param platform 分享平台
     **********************************************************************************************/
    public static void reportVideoShareClick(final Context context, final int groupId, final String platform)
    {
        // "" + platform turns a null platform into the text "null" instead of storing a null
        // value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "" + platform);
        // groupId becomes the label, e.g. 7 is sent as "7".
        TCAgent.onEvent(context, "XXDREID_Video_Share_Click", groupId + "", map);
        // The task stores groupId and platform as text under keys of the same names and sends code
        // 2503.
        new Thread(new ReportVideoShareClickTask(groupId, platform, context)).start();
    }


    /***********************************************************************************************
     * 分享回调成功
     *
     * @param context
     * @param  groupId 视频Id
     * @param platform 分享平台
     **********************************************************************************************/
    public static void reportVideoShareSuccess(final Context context, final int groupId, final String platform)
    {
        // Same conversion as the share click: a null platform is stored as "null".
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "" + platform);
        // groupId becomes the label of the success event.
        TCAgent.onEvent(context, "XXDREID_Video_Share_Success", groupId + "", map);
        // The task sends groupId and platform with code 2504, the same layout as the click task.
        new Thread(new ReportVideoShareSuccessTask(groupId, platform, context)).start();
    }


    /***********************************************************************************************
     * 视频站内分享成功
     *
     * @param context
     * @param gameName 游戏名称
     **********************************************************************************************/
    public static void reportVideoShareInAppSuccess(final Context context, final String gameName)
    {
        // gameName is the label; through reportShareSuccess it holds a video id as text instead of
        // a name.
        TCAgent.onEvent(context, "XXDREID_Video_ShareToGuoPan_Success", gameName);
        // The task stores the same string under "gameName" and sends code 2507.
        new Thread(new ReportVideoShareInAppTask(gameName, context)).start();
    }


    /***********************************************************************************************
     * 点击小程序分类
     *
     * @param context
     * @param tag 分类
     **********************************************************************************************/
    public static void reportHackGamePersonalCategoryClick(final Context context, final String tag)
    {
        // tag is the label here.
        TCAgent.onEvent(context, "XXDREID_HackGame_Click_PersonalCategory", tag);
        // The task stores tag under a Unicode-escaped key and sends code 2269.
        new Thread(new ReportHackGamePersonalCategoryTask(tag, context)).start();
    }


    /***********************************************************************************************
     * 点击小程序特征
     *
     * @param context
     * @param  featureName 特征名称
     **********************************************************************************************/
    public static void reportHackGameFeatureClick(final Context context, final String featureName)
    {
        // featureName is the label here.
        TCAgent.onEvent(context, "XXDREID_HackGame_Click_Feature", featureName);
        // The task stores featureName unchanged under a Unicode-escaped key and sends code 2270.
        new Thread(new ReportHackGameFeatureTask(featureName, context)).start();
    }


    /***********************************************************************************************
     * TE 顶部tab中点击添加
     *
     * @param context 上下文
     * @param tab tab位置
     **********************************************************************************************/
    public static void reportTETabAddClick(final Context context, final int tab)
    {
        // The tab index becomes the label, e.g. 1 is sent as "1".
        TCAgent.onEvent(context, "XXDREID_TE_Tab_Add_Click", tab + "");
        // The task stores tab as text under "tab" and sends code 4001.
        new Thread(new ReportTETabAddTask(tab, context)).start();
    }


    /***********************************************************************************************
     * TE 长按我的兽编
     *
     * @param context 上下文
     **********************************************************************************************/
    public static void reportTEMyTEPress(final Context context)
    {
        // No label or map; only the long-press itself is reported.
        TCAgent.onEvent(context, "XXDREID_TE_Tab_MyTE_Press");
        // ReportTEMyTEPressTask sends code 4005 without parameters.
        new Thread(new ReportTEMyTEPressTask(context)).start();
    }


    /***********************************************************************************************
     * TE 文章详情页点击下载
     *
     * @param context 上下文
     * @param scriptId 文章Id
     * @param appName 游戏名字
     * @param pkgName 游戏包名
     **********************************************************************************************/
    public static void reportTEDetailDownloadClick(final Context context, final int scriptId, final String appName, final String pkgName)
    {
        // "" + appName and "" + pkgName turn null arguments into the text "null".
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", "" + appName);
        map.put("pkgName", "" + pkgName);
        // scriptId becomes the label, e.g. 42 is sent as "42".
        TCAgent.onEvent(context, "XXDREID_TE_Detail_Download", scriptId + "", map);
        // The task repeats scriptId in its map alongside both names and sends code 4006.
        new Thread(new ReportTEDetailDownloadTask(scriptId, appName, pkgName, context)).start();
    }


    /***********************************************************************************************
     * TE 文章详情页点击应用详情
     *
     * @param context 上下文
     * @param scriptId 文章Id
     * @param appName 游戏名字
     * @param pkgName 游戏包名
     **********************************************************************************************/
    public static void reportTEDetailAppDetailClick(final Context context, final int scriptId, final String appName, final String pkgName)
    {
        // Same null-to-"null" conversion as the download click.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", "" + appName);
        map.put("pkgName", "" + pkgName);
        // scriptId becomes the label of the app-detail event.
        TCAgent.onEvent(context, "XXDREID_TE_Detail_App_Detail_Click", scriptId + "", map);
        // The task sends scriptId, appName and pkgName with code 4007, the same layout as the
        // download task.
        new Thread(new ReportTEDetailAppDetailTask(scriptId, appName, pkgName, context)).start();
    }

    /***********************************************************************************************
     * TE 文章详情页点击描述更多按钮
     *
     * @param context 上下文
     * @param scriptId 文章Id
     **********************************************************************************************/
    public static void reportTEDetailDescMoreClick(final Context context, final int scriptId)
    {
        // scriptId is the only detail, sent as text.
        TCAgent.onEvent(context, "XXDREID_TE_Detail_Desc_More_Click", "" + scriptId);
        // The task stores the id under a Unicode-escaped key and sends code 4010.
        new Thread(new ReportTEDetailDescMoreTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * TE 文章详情页点击QQ按钮
     *
     * @param context
     * @param scriptId 文章Id
     **********************************************************************************************/
    public static void reportTEDetailQQClick(final Context context, final int scriptId)
    {
        // scriptId is the only detail, sent as text.
        TCAgent.onEvent(context, "XXDREID_TE_Detail_QQ", "" + scriptId);
        // The task stores the id under the same escaped key as the other detail-page link tasks,
        // code 4011.
        new Thread(new ReportTEDetailQQTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * TE 文章详情页点击QQ群按钮
     *
     * @param context
     * @param scriptId 文章Id
     **********************************************************************************************/
    public static void reportTEDetailQQGroupClick(final Context context, final int scriptId)
    {
        // scriptId is the only detail, sent as text.
        TCAgent.onEvent(context, "XXDREID_TE_Detail_QQ_Group", "" + scriptId);
        // The task stores the id under the escaped key and sends code 4012.
        new Thread(new ReportTEDetailQQGroupTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * TE 文章详情页点击淘宝链接
     *
     * @param context
     * @param scriptId 文章Id
     **********************************************************************************************/
    public static void reportTEDetailTaobaoLinkClick(final Context context, final int scriptId)
    {
        // scriptId is the only detail, sent as text.
        TCAgent.onEvent(context, "XXDREID_TE_Detail_Taobao_Link", "" + scriptId);
        // The task stores the id under the escaped key and sends code 4013.
        new Thread(new ReportTEDetailTaobaoTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * TE 文章详情页点击旺旺链接
     *
     * @param context
     * @param scriptId 文章Id
     **********************************************************************************************/
    public static void reportTEDetailWangWangClick(final Context context, final int scriptId)
    {
        // scriptId is the only detail, sent as text.
        TCAgent.onEvent(context, "XXDREID_TE_Detail_WangWang", "" + scriptId);
        // The task stores the id under the escaped key and sends code 4014.
        new Thread(new ReportTEDetailWangWangTask(scriptId, context)).start();
    }


    /**
     * Add button on the TE detail page: scriptId is the label of the legacy event, and
     * ReportTEDetailAddTask stores it under the escaped key with code 4015.
     */
    public static void reportTEDetailAddClick(final Context context, final int scriptId)
    {
        TCAgent.onEvent(context, "XXDREID_TE_Detail_Add_Clcik", "" + scriptId);
        new Thread(new ReportTEDetailAddTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * 我的TE页 tab点击
     *
     * @param context
     * @param tab tab位置
     **********************************************************************************************/
    public static void reportTEMyTETabClick(final Context context, final int tab)
    {
        // The tab index becomes the label, e.g. 0 is sent as "0".
        TCAgent.onEvent(context, "XXDREID_TE_MyTE_Tab_Click", "" + tab);
        // The task stores tab as text under "tab" and sends code 4018.
        new Thread(new ReportTEMyTETabTask(tab, context)).start();
    }

    /***********************************************************************************************
     * 我的TE页 购买列表页点击添加
     *
     * @param context
     **********************************************************************************************/
    public static void reportTEBuyListAddClick(final Context context)
    {
        // No label or map for the buy-list add click.
        TCAgent.onEvent(context, "XXDREID_TE_MyTE_BuyList_Add_Click");
        // ReportTEBuyListAddTask sends code 4019 without parameters.
        new Thread(new ReportTEBuyListAddTask(context)).start();
    }


    /***********************************************************************************************
     * 激活界面点击 '激活' 按钮
     *
     * @param context
     **********************************************************************************************/
    public static void reportTEActiveViewActiveClick(final Context context)
    {
        // No label or map for the activate button.
        TCAgent.onEvent(context, "XXDREID_TE_ActiveView_Active_Click");
        // ReportTEActiveViewTask sends code 4023 without parameters.
        new Thread(new ReportTEActiveViewTask(context)).start();
    }


    /***********************************************************************************************
     * FWindow TE tab 点击
     *
     * @param context
     * @param tab tab位置
     **********************************************************************************************/
    public static void reportFWindowTETabClick(final Context context, final int tab)
    {
        // The tab index becomes the label.
        TCAgent.onEvent(context, "XXDREID_FWindow_TE_Tab_Click", "" + tab);
        // The task stores tab as text under "tab" and sends code 4100.
        new Thread(new ReportFWindowTETabTask(tab, context)).start();
    }


    /***********************************************************************************************
     * FWindow TE 开启或者关闭语音控制
     *
     * @param context
     * @param toggle 开关
     **********************************************************************************************/
    public static void reportFWindowTEVoiceControlToggle(final Context context, final int toggle)
    {
        // toggle is an int, not a boolean, so any value the caller passes is sent as its decimal
        // text, e.g. 1 as "1".
        TCAgent.onEvent(context, "XXDREID_FWindow_TE_Settings_VoiceControl_Toggle", "" + toggle);
        // The task stores the same int as text under a Unicode-escaped key with code 4102.
        new Thread(new ReportFWindowTEVoiceControlTask(toggle, context)).start();
    }


    /***********************************************************************************************
     * FWindow 点击TE中列表的详情
     *
     * @param context
     * @param scriptId 脚本Id
     **********************************************************************************************/
    public static void reportFWindowTETabDetailClick(final Context context, final int scriptId)
    {
        // scriptId becomes the label of the detail click.
        TCAgent.onEvent(context, "XXDREID_FWindow_TE_Tab_Detail_Click", "" + scriptId);
        // The task stores the id under the escaped key with code 4103.
        new Thread(new ReportFWindowTETabDetailTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * FWindow 点击TE中列表的详情中的运行
     *
     * @param context
     * @param scriptId 脚本Id
     **********************************************************************************************/
    public static void reportFWindowTETabDetailRunClick(final Context context, final int scriptId)
    {
        // scriptId becomes the label of the run click.
        TCAgent.onEvent(context, "XXDREID_FWindow_TE_Tab_Detail_Run_Click", "" + scriptId);
        // The task stores the id under the same escaped key with code 4104.
        new Thread(new ReportFWindowTETabDetailRunTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * 安装辅助中点击安装KU
     *
     * @param context
     **********************************************************************************************/
    public static void reportInstallAssistInstallKUClick(final Context context)
    {
        // No label or map for the install-KU click.
        TCAgent.onEvent(context, "XXDREID_APP_Install_Assist_Click_Install_KU");
        // ReportInstallAssistKUTask sends code 2010 without parameters.
        new Thread(new ReportInstallAssistKUTask(context)).start();
    }


    /***********************************************************************************************
     * 上报在模拟器中启动小助手
     *
     * @param context
     **********************************************************************************************/
    public static void reportAppStartInEmulator(final Context context)
    {
        // No label or map; only the start inside an emulator is reported.
        TCAgent.onEvent(context, "XXDREID_App_Start_In_Emulator");
        // ReportEmulatorStartTask sends code 1001 without parameters.
        new Thread(new ReportEmulatorStartTask(context)).start();
    }


    /***********************************************************************************************
     * 二维码扫描的类型
     *
     * @param context
     * @param type 扫描类型
     **********************************************************************************************/
    public static void reportQRCodeScanType(final Context context, final int type)
    {
        // The scan type becomes the label, e.g. 2 is sent as "2".
        TCAgent.onEvent(context, "XXDREID_QRCodeScan_Type", "" + type);
        // The task stores type under "type" and sends code 2902.
        new Thread(new ReportQRCodeScanTypeTask(type, context)).start();
    }


    /***********************************************************************************************
     * 上报TE tab中的点击分享按钮
     *
     * @param context
     * @param scriptId 脚本Id
     **********************************************************************************************/
    public static void reportTETabShareClick(final Context context, final int scriptId)
    {
        // scriptId becomes the label of the share click.
        TCAgent.onEvent(context, "XXDREID_TE_Tab_Click_Share", "" + scriptId);
        // The task stores the id under the plain key "scriptId", not the escaped key of the detail
        // tasks, with code 4024.
        new Thread(new ReportTETabShareClickTask(scriptId, context)).start();
    }


    /***********************************************************************************************
     * 上报 我的脚本 (TE) 分享的类型
     *
     * @param context
     * @param type 分享类型
     **********************************************************************************************/
    public static void reportTETabShareType(final Context context, final int type)
    {
        // The share type becomes the label.
        TCAgent.onEvent(context, "XXDREID_TE_Tab_Share_Type", "" + type);
        // The task stores type under "type" and sends code 4025.
        new Thread(new ReportTETabShareTypeTask(type, context)).start();
    }


    /***********************************************************************************************
     * 上报 悬浮窗中模块重启提示的操作
     *
     * @param context
     * @param type
     **********************************************************************************************/
    public static void reportFWindowModRestartHintAction(final Context context, final int type)
    {
        // The action type becomes the label of the restart-hint event.
        TCAgent.onEvent(context, "XXDREID_FWindow_Mod_Restart_Hint_Action", "" + type);
        // The task stores type under "type" and sends code 2322.
        new Thread(new ReportFWindowModRestartTask(type, context)).start();
    }


    /***********************************************************************************************
     * 上报 未登陆提示AlertView 的回调
     *
     * @param context
     * @param action 操作类型
     **********************************************************************************************/
    public static void reportLoginDialogAction(final Context context, final int action)
    {
        // The action int becomes the label of the login-dialog event.
        TCAgent.onEvent(context, "XXDREID_Login_Dialog_Click_Action", "" + action);
        // The task stores it under "type" and sends code 1100.
        new Thread(new ReportLoginDialogTask(action, context)).start();
    }

    /***********************************************************************************************
     * 上报 闪电启动tab点击
     *
     * @param context
     **********************************************************************************************/
    public static void reportAddLaunchClick(final Context context)
    {
        // No label or map for the add-launch tab click.
        TCAgent.onEvent(context, "XXDREID_AddLaunch_Click");
        // ReportAddLaunchTask sends code 2059 without parameters.
        new Thread(new ReportAddLaunchTask(context)).start();
    }


    /***********************************************************************************************
     * 上报点击闪电启动 中的 运行
     *
     * @param context
     **********************************************************************************************/
    public static void reportAddLaunchRunClick(final Context context)
    {
        // No label or map for the run click.
        TCAgent.onEvent(context, "XXDREID_AddLaunch_Click_Run");
        // ReportAddLaunchRunTask sends code 2060 without parameters.
        new Thread(new ReportAddLaunchRunTask(context)).start();
    }


    /***********************************************************************************************
     * 点击TE tab上的登录
     *
     * @param context
     **********************************************************************************************/
    public static void reportFWindowTETabLoginClick(final Context context)
    {
        // No label or map for the login click.
        TCAgent.onEvent(context, "XXDREID_FWindow_TE_Tab_Click_Login");
        // ReportFWindowTETabLoginTask sends code 4105 without parameters.
        new Thread(new ReportFWindowTETabLoginTask(context)).start();
    }


    /***********************************************************************************************
     * 登录成功
     *
     * @param context
     **********************************************************************************************/
    public static void reportFWindowTETabLoginSuccess(final Context context)
    {
        // No label or map for the login success.
        TCAgent.onEvent(context, "XXDREID_FWindow_TE_Tab_Login_Sucess");
        // ReportFWindowTETabLoginSuccessTask sends code 4106 without parameters.
        new Thread(new ReportFWindowTETabLoginSuccessTask(context)).start();
    }


    /***********************************************************************************************
     * 下载标记
     *
     * @param context
     * @param flag 下载标记
     **********************************************************************************************/
    public static void reportDownloadFlag(final Context context, final boolean flag)
    {
        // No TalkingData event here; only the task runs, storing the flag as "1" or "0" and
        // sending code 2604.
        new Thread(new ReportDownloadFlagTask(flag, context)).start();
    }



    /***********************************************************************************************
     * 安装标记
     *
     * @param context
     * @param flag 安装APK的方式
     **********************************************************************************************/
    public static void reportInstallFlag(final Context context, final int flag)
    {
        // Only the task runs: it stores the int flag as decimal text and sends code 1003.
        new Thread(new ReportInstallFlagTask(flag, context)).start();
    }


    /**
     * Floating ad click: the legacy event carries no label, and ReportFloatingAdTask sends code
     * 2912 through DataReportUtil.reportEventKey.
     */
    public static void reportFloatingAdClick(final Context context, final int tab)
    {
        // The tab argument is not part of the TalkingData event.
        TCAgent.onEvent(context, "XXDREID_FloatingAD_Click");
        // The task receives tab and the context and runs on its own thread.
        new Thread(new ReportFloatingAdTask(tab, context)).start();
    }


    /***********************************************************************************************
     * AlertView回调
     *
     * @param context
     * @param result 结果
     **********************************************************************************************/
    public static void reportInjectModifyFloatAndAccessibility(final Context context, final int result)
    {
        // The int result becomes the label, e.g. 0 is sent as "0".
        TCAgent.onEvent(context, "XXDREID_Inject_Modify_Float_And_Accessibility", "" + result);
        // The task stores result as text under "result" and sends code 2913.
        new Thread(new ReportInjectModifyTask(result, context)).start();
    }

    /***********************************************************************************************
     * 个人中心 设置头像：从相册选择
     *
     * @param context
     **********************************************************************************************/
    public static void reportUserInfoSetImageAlbumClick(final Context context)
    {
        // TalkingData only, like reportUserInfoMailClick.
        TCAgent.onEvent(context, "XXDREID_UserInfo_SetImage_Click_Album");
    }

    /*
     * The floating window menu (ScriptMainView) reports its buttons with the game id; each one is
     * the floating window event of that button, with the id as label.
     */

    /** 悬浮窗 聊天 */
    public static void reportChatClick(final Context context, final int gameId)
    {
        // String.valueOf turns gameId 42 into "42", which becomes the label of the chat event and
        // the string its task forwards.
        reportFWindowChatClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 弹幕（发送） */
    public static void reportDanmuClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the send-button event.
        reportFWindowSendClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 游戏盒子（攻略） */
    public static void reportGameBoxClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the book-button event.
        reportFWindowBookClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 礼包 */
    public static void reportGiftClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the gift-button event.
        reportFWindowGiftClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 小组 */
    public static void reportGroupClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the group-button event.
        reportFWindowGroupClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 公会 */
    public static void reportGuildClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the union-button event.
        reportFWindowUnionClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 头像（设置页） */
    public static void reportHeadClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the setting-button event.
        reportFWindowSettingClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 截图 */
    public static void reportScreenshotClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the screenshot-button event.
        reportFWindowScreenShotClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 录屏 */
    public static void reportRecordClick(final Context context, final int gameId)
    {
        // The game id as text becomes the label of the screen-record event.
        reportFWindowScreenRecordClick(context, String.valueOf(gameId));
    }

    /** 悬浮窗 弹幕开关 */
    public static void reportDanmuSwitch(final Context context, final boolean requestOpen, final int gameId)
    {
        // requestOpen is passed through unchanged and the game id as text takes the place of the
        // package name, in both the legacy map and the task.
        reportDanmuSwitchClick(context, requestOpen, String.valueOf(gameId));
    }

    /***********************************************************************************************
     * 本地视频分享到果盘成功
     *
     * @param context
     * @param videoId 视频id, sent as the label of the in-app share event
     **********************************************************************************************/
    public static void reportShareSuccess(final Context context, final int videoId)
    {
        // The video id is converted to text and passed where reportVideoShareInAppSuccess expects
        // a game name, so both reports carry the id.
        reportVideoShareInAppSuccess(context, String.valueOf(videoId));
    }

    /***********************************************************************************************
     * 按标签的脚本/插件列表 进入详情页
     *
     * @param context
     * @param item the script or plugin; TalkingData only, its name as the label
     **********************************************************************************************/
    public static void reportPluginDetailClick(final Context context, final ScriptItem item)
    {
        // getType() of 1 picks the script info's name and any other value the plugin info's name;
        // item and the chosen info must be non-null, or a NullPointerException reaches the caller.
        // For type 1 with script name "A" the label is "A". TalkingData only.
        TCAgent.onEvent(context, "XXDREID_PluginList_Click_Detail",
                item.getType() == 1 ? item.getScriptInfo().getName() : item.getPluginInfo().getName());
    }
}
