/*
 * Sends a Post to WeChat through the Tencent SDK, to a chat or to the moments timeline depending
 * on the moments flag. share does analytics and settings bookkeeping, then dispatches by post
 * state. shareImage and shareWebpage build a WXMediaMessage whose thumbnail is compressed from the
 * image file at the post-id path, then call sendReq. When sendReq returns false they call
 * themselves again with a smaller thumbSize, and shareWebpage may also retry with a default logo.
 * thumbSize is per-instance state that goes back to 70 on each success or final failure.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;

import com.TeldeLin.Share.Main.SharePlatform;
import com.TeldeLin.Share.Main.ShareManager;
import com.veltevio.sdk.group.post.Post;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Photo.PhotoLoader;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.app.AppUtil;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.io.File;
import java.io.IOException;

public class WeChatShare implements SharePlatform {

    /** Thumbnail compression parameter; lowered to 50 for one retry after a failed send. */
    private int thumbSize = 70;

    @Override
    public String getName() {
        return "微信";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_wechat;
    }

    @Override
    public void share(Context context, Post post) {

        if (ServiceFlags.serviceRunning) {
            ServiceFlags.isJumpOut = true;
        }
        if (SettingsStore.isDanmuOpened()) {
            EventReporter.reportVideoShareClick(context, SettingsStore.getDisplayCount(), "");
            SettingsStore.setDisplayText("");
        }
        if (SettingsStore.isFirstRun()) {
            EventReporter.reportTETabShareType(context, 0);
        }
        switch (post.getState()){
            case ST_PIC:
                shareImage(context, false, post);
                break;
            case ST_WEBPAGE:
                shareWebpage(context, false, post);
                break;
            default:
                break;
        }
    }

    public void shareImage(Context context, boolean moments, Post post) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "", true);
        wxApi.registerApp("");
        WXImageObject imgObj = new WXImageObject();
        // The post id serves as the local image file path, both here and for the thumbnail below.
        imgObj.setImagePath(post.getPostId());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        try {
            // If loading or compressing throws IOException, thumbData stays unset and the request
            // is still sent.
            msg.thumbData = ShareManager.compressBitmap(PhotoLoader.getInstance().loadBitmap(new File(post.getPostId())), thumbSize, true);
            Logger.log("", "thumbData.length:" + msg.thumbData.length);
        } catch (IOException e) {
            Logger.log("", Logger.stackTraceOf(e));
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 1 targets the moments timeline and 0 a chat session.
        req.scene = moments ? 1 : 0;

        boolean flag = wxApi.sendReq(req);
        // Retry trace: the first send at 70 fails, thumbSize becomes 50 and the method recurses.
        // If that send fails too, 70 is restored and a toast reports the client as unavailable.
        if (!flag) {
            if (thumbSize > 50) {
                thumbSize = 50;
                shareImage(context, moments, post);
            } else {
                thumbSize = 70;
                ToastUtils.show(context, context.getString(R.string.wechat_client_inavailable), !AppUtil.isAppForeground(context, context.getPackageName()));
            }
        } else {
            thumbSize = 70;
            SettingsStore.setAutoShow(true);
        }
    }

    public void shareWebpage(Context context, boolean moments, Post post) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "", true);
        wxApi.registerApp("");

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = post.getUrl();

        WXMediaMessage msg = new WXMediaMessage(webPage);
        // Only moments falls back to the subtitle when the title is empty; chat always uses the
        // title as is.
        if (moments) {
            msg.title = post.getTitle().isEmpty() ? post.getSubtitle() : post.getTitle();
        } else {
            msg.title = post.getTitle();
        }
        msg.description = post.getSubtitle();

        try {
            msg.thumbData = ShareManager.compressBitmap(PhotoLoader.getInstance().loadBitmap(new File(post.getPostId())), thumbSize, true);
        } catch (Exception e) {
            Logger.log("", Logger.stackTraceOf(e));
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = moments ? 1 : 0;
        boolean flag = wxApi.sendReq(req);
        Logger.log("", "getImagePath()" + post.getPostId());
        Logger.log("", "flag " + flag);
        if (!flag) {
            if (thumbSize > 50) {
                thumbSize = 50;
                shareWebpage(context, moments, post);
            } else {
                // Third stage: after the retry at 50 fails, the post switches to the saved default
                // logo file and recurses with thumbSize still at 50. If that send also fails, the
                // id now equals the logo path (when saveDefaultLogo returns the same path) and the
                // toast ends the chain.
                if (post.getPostId().equals(ShareManager.saveDefaultLogo(context))) {
                    thumbSize = 70;
                    ToastUtils.show(context, context.getString(R.string.wechat_client_inavailable), !AppUtil.isAppForeground(context, context.getPackageName()));
                } else {
                    // retry once with the default logo as thumbnail
                    post.setPostId(ShareManager.saveDefaultLogo(context));
                    shareWebpage(context, moments, post);
                }
            }
        } else {
            thumbSize = 70;
            SettingsStore.setAutoShow(true);
        }
    }


}
