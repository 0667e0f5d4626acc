/*
 * Turns a click on a server banner into navigation. handleBannerClick first tries an in-app page
 * when the banner's data type is a page. It falls back to the banner's link in a web view, and
 * only logs when neither applies. openPage maps the page id to an ActivityNavigator call and
 * returns false for ids it does not know, which is what lets the link fallback happen.
 * getBannerStat reads the same fields in the same order to describe the click for reporting, so
 * the two methods should change together.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.app.protocol.Banner;
import com.app.protocol.BannerDataType;
import com.app.protocol.SoftwareInfo;
import com.garrofen.utils.log.Logger;

/**
 * Opens what a server banner (banner picture, entry, broadcast, activity item) points at: a page
 * of the app (Banner.page.pageId) or a web page (linkUrl).
 */
public class BannerClickHandler {
    private static final String TAG = "BannerClickHandler";

    /**
     * Page ids compared with Banner.page.pageId in openPage; any id not listed here counts as
     * unknown and makes openPage return false.
     */
    public static final int PAGE_MODULE_LIST = 8;
    public static final int PAGE_GAME_RANK = 104;
    public static final int PAGE_CATEGORY = 105;
    public static final int PAGE_CRACK_GAME = 106;
    public static final int PAGE_GIFT_CENTER = 107;

    /**
     * context is not read; all navigation goes through the static ActivityNavigator calls.
     */
    public static void handleBannerClick(Context context, Banner banner) {
        if (banner == null) {
            return;
        }
        // Both checks are needed: the data type says the banner is a page, and hasPage says the
        // page message is actually set before getPage is read.
        if (banner.getDataType() == BannerDataType.XXGameMarketBannerDataType_Page && banner.hasPage()) {
            // An unknown page id returns false and control falls through to the link. For example,
            // a page banner with pageId 999 and a linkUrl opens the web page.
            if (openPage(banner.getPage().getPageId(), banner)) {
                return;
            }
        }
        // Null and empty linkUrl both end in the log branch, so a banner with neither a known page
        // nor a link does nothing visible.
        if (!TextUtils.isEmpty(banner.getLinkUrl())) {
            ActivityNavigator.openSimpleWebViewDefault(banner.getTitle(), banner.getLinkUrl());
        } else {
            Logger.debug(TAG, "banner " + banner.getId() + " has no target");
        }
    }

    /**
     * An activity popup's banner: its link is a web page.
     */
    public static void openBanner(Context context, SoftwareInfo banner) {
        if (banner != null && !TextUtils.isEmpty(banner.getLinkUrl())) {
            ActivityNavigator.openSimpleWebViewDefault(banner.getTitle(), banner.getLinkUrl());
        }
    }

    /**
     * {type, name} for click reports: the page id (or "url") and the banner title.
     */
    public static String[] getBannerStat(Banner banner) {
        String[] stat = new String[] { "", "" };
        if (banner == null) {
            return stat;
        }
        // This uses the same order as handleBannerClick, but a page banner reports its page id
        // even for an unknown id, for example "999", although the click itself opened the link.
        if (banner.getDataType() == BannerDataType.XXGameMarketBannerDataType_Page && banner.hasPage()) {
            stat[0] = String.valueOf(banner.getPage().getPageId());
        } else if (!TextUtils.isEmpty(banner.getLinkUrl())) {
            stat[0] = "url";
        }
        // A null title becomes "", so neither slot of the returned array is ever null.
        stat[1] = banner.getTitle() == null ? "" : banner.getTitle();
        return stat;
    }

    private static boolean openPage(int pageId, Banner banner) {
        switch (pageId) {
            case PAGE_MODULE_LIST:
                // The banner's id is the module's id.
                ActivityNavigator.openModuleGameList(banner.getId(), banner.getTitle(), 0, 1);
                return true;
            case PAGE_GAME_RANK:
                ActivityNavigator.openXXGameRank();
                return true;
            case PAGE_CATEGORY:
                ActivityNavigator.openCategory();
                return true;
            case PAGE_CRACK_GAME:
                ActivityNavigator.openCrackGame();
                return true;
            case PAGE_GIFT_CENTER:
                ActivityNavigator.openGameGiftCenter();
                return true;
            default:
                Logger.debug(TAG, "unknown page " + pageId);
                return false;
        }
    }
}
