/*
 * Static launchers that open each screen of the app from any caller, using the shared context from
 * AppContext.getContext() rather than a caller's Activity. Every launcher builds an explicit
 * Intent for one target activity, adds FLAG_ACTIVITY_NEW_TASK, packs the screen's arguments as
 * extras under string keys, and starts it. Several launchers then report an analytics event
 * through DataReporter, most of them via reportAppDetailClick. The class keeps no state, so calls
 * need no order, and only openMyDetail branches, on login state.
 */
package com.alnoVo.module.common.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.ScriptItem;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.ControlParams;
import com.alnoVo.DanMuKu.FloatViewSender;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.View.GameGiftDetailActivity;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.MessageCenterActivity;
import com.alnoVo.View.MultiLaunchActivity;
import com.alnoVo.View.MyScriptActivity;
import com.alnoVo.View.PluginDetailActivity;
import com.alnoVo.View.ScriptDetailActivity;
import com.alnoVo.View.SettingActivity;
import com.alnoVo.View.SimpleWebViewActivity;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.UserModule.MyGameGiftActivity;
import com.alnoVo.View.UserVideoActivity;
import com.alnoVo.module.category.view.CategoryActivity;
import com.alnoVo.module.category.view.CategoryListActivity;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.crack.view.activity.CrackGameActivity;
import com.alnoVo.module.download.view.DownloadAndDownloadAndUpdateActivity;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.alnoVo.module.game.view.activity.ModuleGameListActivity;
import com.alnoVo.module.game.view.activity.XXGameRankActivity;
import com.alnoVo.module.gift.view.activity.GameGiftCenterActivity;
import com.alnoVo.module.my.MyActivity;
import com.alnoVo.module.open.view.activity.OpenTestServerActivity;
import com.alnoVo.module.script.view.activity.ModuleScriptListActivity;
import com.alnoVo.module.search.view.activity.SearchActivity;
import com.alnoVo.module.tool.view.activity.NewToolActivity;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.StringUtils3;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Extra keys are plain string literals repeated in each method, so a key changed here must be
 * changed identically wherever the target activity reads it, or the value silently arrives as
 * missing.
 */
public class ActivityNavigator {
    public static void openCategory() {
        Intent intent = new Intent(AppContext.getContext(), CategoryActivity.class);
        // Android requires this flag when an activity is started from a context that is not an
        // Activity. The same shared context is used for every launch in this class, so each
        // launcher sets the flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * The raw ArrayList goes in through the Serializable overload of putExtra, so every element in
     * rankList must itself be serializable for the intent to be delivered.
     */
    public static void openCategoryList(int gameListId, String gameListTitle, ArrayList rankList) {
        Intent intent = new Intent(AppContext.getContext(), CategoryListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_CATEGORY_GAME_LIST_ID", gameListId);
        intent.putExtra("INTENT_KEY_CATEGORY_GAME_LIST_TITLE", gameListTitle);
        intent.putExtra("INTENT_KEY_CATEGORY_GAME_RANK_LIST", rankList);
        AppContext.getContext().startActivity(intent);
    }

    public static void openXXGameRank() {
        Intent intent = new Intent(AppContext.getContext(), XXGameRankActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openMy() {
        Intent intent = new Intent(AppContext.getContext(), MyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openMyScript() {
        Intent intent = new Intent(AppContext.getContext(), MyScriptActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openMyGameGift() {
        Intent intent = new Intent(AppContext.getContext(), MyGameGiftActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openUserVideo() {
        Intent intent = new Intent(AppContext.getContext(), UserVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openMessageCenter() {
        Intent intent = new Intent(AppContext.getContext(), MessageCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openSetting() {
        Intent intent = new Intent(AppContext.getContext(), SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openMyDetail() {
        Intent intent = new Intent();
        // With a valid session the profile screen opens directly. Otherwise LoginActivity opens
        // instead, carrying the MyDetailActivity Class object as a Serializable extra under
        // INTENT_KEY_LOGIN_TARGET_CLASS to name the screen that was requested.
        if (LoginDataUtility.isLoginValid()) {
            intent.setClass(AppContext.getContext(), MyDetailActivity.class);
        } else {
            intent.putExtra("INTENT_KEY_LOGIN_TARGET_CLASS", MyDetailActivity.class);
            intent.setClass(AppContext.getContext(), LoginActivity.class);
        }
        // The flag is added after the branch so that both the direct route and the login route get
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openLogin() {
        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Fixed defaults: module id 1, an empty module name, fromWhere 0 and tab type 0.
     */
    public static void openModuleGameListDefault() {
        openModuleGameList(1, "", 0, 0);
    }

    public static void openModuleGameList(int moduleId, String moduleName, int fromWhere, int tabType) {
        Intent intent = new Intent(AppContext.getContext(), ModuleGameListActivity.class);
        // setFlags replaces earlier flags rather than adding to them, but a freshly built Intent
        // has none, so the result is the same as the addFlags calls elsewhere.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_MODULE_ID", moduleId);
        intent.putExtra("INTENT_KEY_MODULE_NAME", moduleName);
        intent.putExtra("INTENT_KEY_FROM_WHERE", fromWhere);
        intent.putExtra("INTENT_KEY_TAB_TYPE", tabType);
        AppContext.getContext().startActivity(intent);
    }

    public static void openDownloadManager(int tabPosition, String index) {
        Intent intent = new Intent(AppContext.getContext(), DownloadAndDownloadAndUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_DOWNLOAD_AND_UPDATE_TAB_POSITION", tabPosition);
        // The screen is started before anything is reported, so the navigation has already
        // happened whatever the reporting does.
        AppContext.getContext().startActivity(intent);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("index", index);
        // Only tab positions 0 and 1 produce an event, and any other position opens the screen
        // with no report. For example, openDownloadManager(1, "home") opens the update tab and
        // sends the update-list event with index "home".
        if (tabPosition == 0) {
            DataReporter.getInstance().reportEventWithMap("XXDREID_DownloadManager_Click", map);
        } else if (tabPosition == 1) {
            DataReporter.getInstance().reportEventWithMap("XXDREID_DownloadManager_Click_UpdateList", map);
        }
    }

    public static void openScriptOrPluginDetail(ScriptItem scriptOrPlugin){
        // type 1 is a script, anything else a plugin
        if (scriptOrPlugin.getType() == 1) {
            Intent intent = new Intent(AppContext.getContext(), ScriptDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_ID", scriptOrPlugin.getScriptInfo().getId());
            AppContext.getContext().startActivity(intent);
        } else {
            // Unlike the script branch, which passes only the id, the plugin branch passes both
            // the id and the version, under KEY_ID and KEY_VERSION.
            Intent intent = new Intent(AppContext.getContext(), PluginDetailActivity.class);
            intent.putExtra("KEY_ID", scriptOrPlugin.getPluginInfo().getId());
            intent.putExtra("KEY_VERSION",scriptOrPlugin.getPluginInfo().getVersion());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }
    }

    /**
     * Here tabType comes before fromWhere in the parameter list, the reverse of
     * openModuleGameList, although both methods write the same two keys, so swapped arguments
     * would compile and pass unnoticed.
     */
    public static void openModuleScriptList(boolean withIcon, int moduleId, String moduleName, int tabType, int fromWhere) {
        Intent intent = new Intent(AppContext.getContext(), ModuleScriptListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_MODULE_ID", moduleId);
        intent.putExtra("INTENT_KEY_MODULE_SCRIPT_WITH_ICON", withIcon);
        intent.putExtra("INTENT_KEY_MODULE_NAME", moduleName);
        intent.putExtra("INTENT_KEY_TAB_TYPE", tabType);
        intent.putExtra("INTENT_KEY_FROM_WHERE", fromWhere);
        AppContext.getContext().startActivity(intent);
    }

    public static void reportAppDetailClick(String pkgName,String Name,String index) {
        // Parameters are passed as alternating name and value pairs: Name, PkgName, Index. Callers
        // that know only a package name pass it as both pkgName and Name.
        DataReporter.getInstance().reportEventWithParams("XXDREID_AppDetail_Click",
                "Name", Name,
                "PkgName", pkgName,
                "Index", index);
    }

    public static void openDownloadDetailFromScript(GameInfo gameInfo, String index) {
        Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromGameScript", true);
        // The whole GameInfo record travels as its byte array under "message", with
        // isFromGameScript marking where the call came from.
        intent.putExtra("message", gameInfo.toByteArray());
        AppContext.getContext().startActivity(intent);
        // Package name and title are read from the same GameInfo after the launch and reported
        // together with the caller's index.
        String pkgName = GameInfoUtils.getGamePackageName(gameInfo);
        reportAppDetailClick(pkgName, GameInfoUtils.getGameTitle(gameInfo),index);
    }

    public static void openDownloadDetailFromMyGame(boolean isFromGameGift, GameInfo gameInfo, String index) {
        Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // isFromMyGame is always set, and isFromGameGift takes the caller's value, so a call from
        // a gift context sets both flags.
        intent.putExtra("isFromMyGame", true);
        intent.putExtra("isFromGameGift", isFromGameGift);
        intent.putExtra("message", gameInfo.toByteArray());
        AppContext.getContext().startActivity(intent);
        String pkgName = GameInfoUtils.getGamePackageName(gameInfo);
        String name = GameInfoUtils.getGameTitle(gameInfo);
        reportAppDetailClick(pkgName, name, index);
    }
    /**
     * Follows the same steps as openDownloadDetailFromMyGame but sets isFromWeb in place of
     * isFromMyGame.
     */
    public static void openDownloadDetailFromWebGift(boolean isFromGameGift, GameInfo gameInfo, String index) {
        Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromWeb", true);
        intent.putExtra("isFromGameGift", isFromGameGift);
        intent.putExtra("message", gameInfo.toByteArray());
        AppContext.getContext().startActivity(intent);
        String pkgName = GameInfoUtils.getGamePackageName(gameInfo);
        String name = GameInfoUtils.getGameTitle(gameInfo);
        reportAppDetailClick(pkgName, name, index);
    }
    /**
     * Opens the detail screen by package name alone, with no GameInfo bytes. The report's name
     * field also receives the package name, and pos goes in as Index.
     */
    public static void openDownloadDetailByPkgWithPos(String pkgName,String pos) {
        Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME", pkgName);
        AppContext.getContext().startActivity(intent);
        reportAppDetailClick(pkgName,pkgName,pos);
    }
    /**
     * Performs the same launch as openDownloadDetailByPkgWithPos but reports nothing.
     */
    public static void openDownloadDetailByPkg(String pkgName) {
        Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME", pkgName);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Combines the package-name key with the isFromGameScript flag, then reports with the package
     * name used as both name and package.
     */
    public static void openDownloadDetailFromScriptPkg(String pkgName,String index){
        Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME", pkgName);
        intent.putExtra("isFromGameScript", true);
        AppContext.getContext().startActivity(intent);
        reportAppDetailClick(pkgName,pkgName,index);
    }

    /**
     * Sets isFromWeb and isFromGameScript together, whereas openDownloadDetailFromWebGift sets
     * only isFromWeb.
     */
    public static void openDownloadDetailWeb(GameInfo gameInfo, String index) {
        Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", gameInfo.toByteArray());
        intent.putExtra("isFromWeb", true);
        intent.putExtra("isFromGameScript", true);
        AppContext.getContext().startActivity(intent);
        String pkgName = GameInfoUtils.getGamePackageName(gameInfo);
        String name = GameInfoUtils.getGameTitle(gameInfo);
        reportAppDetailClick(pkgName, name, index);
    }

    public static void openDownloadDetailWithBundle(GameInfo info,String from){
        // A null info makes the call do nothing at all: no launch and no report.
        if (info != null){
            Intent intent = new Intent(AppContext.getContext(), DownloadDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putByteArray("message", info.toByteArray());
            // putExtras merges the bundle into the intent's extras, so the byte array lands under
            // the same "message" key and type that the putExtra calls in the other detail
            // launchers use.
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
            String pkgName = GameInfoUtils.getGamePackageName(info);
            String name = GameInfoUtils.getGameTitle(info);
            reportAppDetailClick(pkgName,name,from);
        }

    }

    public static void openSearch(int fromWhere, int searchType, String searchKey) {
        Intent intent = new Intent(AppContext.getContext(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_SEARCH_FROM_WHERE", fromWhere);
        intent.putExtra("INTENT_KEY_SEARCH_TYPE", searchType);
        intent.putExtra("INTENT_KEY_SEARCH_KEY", searchKey);
        AppContext.getContext().startActivity(intent);
    }

    public static void openCrackGame() {
        Intent intent = new Intent(AppContext.getContext(), CrackGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openGameGiftCenter() {
        Intent intent = new Intent(AppContext.getContext(), GameGiftCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * gameGiftInfo is serialized unconditionally, so it must be non-null. gameSoftObject is
     * optional, and its extra is simply left out when it is null. The key is spelled
     * "GameGifInfo", and the receiver must use that exact spelling. No event is reported.
     */
    public static void openGameGiftDetail(GameGiftInfo gameGiftInfo, GameInfo gameSoftObject) {
        Intent intent = new Intent(AppContext.getContext(), GameGiftDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GameGifInfo", gameGiftInfo.toByteArray());
        if (gameSoftObject != null) {
            intent.putExtra("GameSoftObject", gameSoftObject.toByteArray());
        }
        AppContext.getContext().startActivity(intent);
    }

    public static void openMultiLaunch() {
        Intent intent = new Intent(AppContext.getContext(), MultiLaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openNewTool() {
        Intent intent = new Intent(AppContext.getContext(), NewToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openMainTab(int tab) {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tab value is passed through unchanged. Which tab a number selects is decided by
        // MainActivity.
        intent.putExtra("INTENT_KEY_TAB", tab);
        AppContext.getContext().startActivity(intent);
    }

    public static void openTestServer(boolean isTest) {
        Intent intent = new Intent(AppContext.getContext(), OpenTestServerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The boolean becomes an int extra: true gives type 1 and false gives type 0.
        intent.putExtra("type", isTest ? 1 : 0);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Opens the page first, then, for a non-empty url, compares it with ApiUrls.faqUrl to decide
     * whether the float view is notified.
     */
    public static void openSimpleWebView(String title, String url, boolean isFromFloatView, String fromPkgName) {
        Intent intent = new Intent(AppContext.getContext(), SimpleWebViewActivity.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        intent.putExtra("WEBVIEW_IS_FROM_FLOAT_VIEW", isFromFloatView);
        intent.putExtra("WEBVIEW_FROM_PKGNAME", fromPkgName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        // The early return comes after the launch, so an empty url still opens the web screen;
        // only the float-view message is skipped.
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        // Tells the float view that the FAQ page is open.
        if (url.equals(ApiUrls.faqUrl)) {
            new FloatViewSender().send(new ControlParams().setType(1001));
        }
    }

    /**
     * Fills in the defaults: not opened from the float view, and an empty source package name.
     */
    public static void openSimpleWebViewDefault(String title, String url) {
        openSimpleWebView(title, url, false, "");
    }
}
