/*
 * Holds the app's server addresses as mutable static strings. Three private bases are joined with
 * script paths when the class initializes. The rest of the app reads the resulting fields:
 * protobuf endpoints, the socket host and port, the upload host, web pages and two format
 * templates. The fields are not final, so a value changed at run time is seen by later readers.
 * Derived URLs keep the base they were built from, however.
 */
package com.alnoVo.Configs;

/**
 * Server addresses of the app. Protobuf endpoints are POSTed through NetworkHelper and RequestSender;
 * faqUrl, xfcFaqUrl and the share URLs are web pages.
 */
public class ApiUrls {

    /**
     * Static fields initialize in declaration order, so the three bases must stay above every
     * field that concatenates them. A base moved below them would be read as null and give, for
     * example, "null/UserAccount.php".
     */
    private static String baseUrl = "http://gamehub.example";
    private static String bbsBaseUrl = "http://bbs.assistant.example";
    private static String webBaseUrl = "http://cdn.assistant.example";

    // account, feedback, upload
    public static String userAccountUrl = baseUrl + "/UserAccount.php";
    public static String baseApiUrl = baseUrl + "/BaseApi.php";
    public static String qiniuUploadUrl = baseUrl + "/QiniuUpload.php";
    // the Qiniu upload host (form uploads, plain http; see QiniuConfig)
    public static String qiniuUpHost = "upload.gamehub.example";

    // forum, messages, bullet comments, guilds
    public static String bbsPostsUrl = bbsBaseUrl + "/ForumPosts.php";
    public static String bbsDataUrl = bbsBaseUrl + "/ForumData.php";
    public static String bbsMessageCenterUrl = bbsBaseUrl + "/ForumMessageCenter.php";
    public static String dmMessageUrl = baseUrl + "/DanmuMessage.php";
    public static String gpDanmuUrl = baseUrl + "/Danmu.php";
    public static String guildUrl = baseUrl + "/Guild.php";
    // the danmu socket (pushed bullet comments, chat messages, guild kick notices)
    public static String danmuHost = "danmu.gamehub.example";
    public static int danmuPort = 8207;

    // game centre
    public static String commentUrl = baseUrl + "/Comment.php";
    public static String gameGiftUrl = baseUrl + "/GameGift.php";
    public static String activityCenterUrl = baseUrl + "/ActivityCenter.php";
    public static String adUrl = baseUrl + "/Ad.php";
    public static String moduleDataUrl = baseUrl + "/ModuleData.php";
    public static String softDataByPkgNameUrl = baseUrl + "/SoftDataByPkgName.php";
    public static String twoDimensionCodeUrl = baseUrl + "/TwoDimensionCode.php";
    public static String gameFindUrl = baseUrl + "/GameFind.php";
    public static String gameCategoryUrl = baseUrl + "/GameCategory.php";
    public static String dataListUrl = baseUrl + "/DataList.php";
    public static String RANK_LIST_V2_URL = baseUrl + "/RankListV2.php";
    public static String URL_FUZZY_SEARCH = baseUrl + "/FuzzySearch.php";
    public static String URL_HOT_SEARCH_KEY = baseUrl + "/HotSearchKey.php";

    // scripts and plugins
    public static String touchAssistDataUrl = baseUrl + "/TouchAssistData.php";
    public static String teDlUrl = baseUrl + "/TeDownload.php";
    public static String widgetDataUrl = baseUrl + "/WidgetData.php";
    public static String appAssistDataUrl = baseUrl + "/AppAssistData.php";
    // app update check and script engine update check (JSON, see Utils/UpdateChecker)
    public static String appUpdateUrl = baseUrl + "/AppUpdate.php";
    public static String scriptEngineUpdateUrl = baseUrl + "/ScriptEngineUpdate.php";

    // web pages
    public static String faqUrl = "http://cdn.example/faq/android.html";
    public static String xfcFaqUrl = "http://cdn.example/faq/float_window.html";
    public static String shareUrl = webBaseUrl + "/share/script.html";
    public static String prefixShareUrl = webBaseUrl + "/share/plugin.html";
    // group id, post id
    public static String groupPostUrl = bbsBaseUrl + "/group/%d/post/%d.html";
    // channel id; the switch config of the channel
    public static String openAndroidUrl = baseUrl + "/config/open_android.php?channel=%d";
}
