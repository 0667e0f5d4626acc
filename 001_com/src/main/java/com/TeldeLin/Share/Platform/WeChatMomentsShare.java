/*
 * Posts to the WeChat moments timeline by reusing all of WeChatShare's sending and retry logic. It
 * changes only the name, the icon and the first-run share-type code, and passes moments = true to
 * the inherited shareImage and shareWebpage.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;

import com.TeldeLin.Share.Main.SharePlatform;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.service.ServiceFlags;
import com.xxnews.R;

public class WeChatMomentsShare extends WeChatShare implements SharePlatform {

    @Override
    public String getName() {
        return "朋友圈";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_wechatmoments;
    }

    @Override
    public void share(Context context, Post post) {
        if (ServiceFlags.serviceRunning) {
            ServiceFlags.isJumpOut = true;
        }
        if (SettingsStore.isDanmuOpened()) {
            EventReporter.reportVideoShareClick(context, SettingsStore.getDisplayCount(), "");
            // Clears the stored display text after reporting, as WeChatShare does.
            SettingsStore.setDisplayText("");
        }
        if (SettingsStore.isFirstRun()) {
            EventReporter.reportTETabShareType(context, 1);
        }
        switch (post.getState()) {
        case ST_PIC:
            // moments = true selects scene 1, and for webpages it lets an empty title fall back to
            // the subtitle.
            shareImage(context, true, post);
            break;
        case ST_WEBPAGE:
            shareWebpage(context, true, post);
            break;
        default:
            break;
        }
    }
}
