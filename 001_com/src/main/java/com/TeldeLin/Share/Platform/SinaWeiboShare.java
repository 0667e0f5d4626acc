/*
 * Shares a Post to Sina Weibo by turning it into a caption and opening ShareToSinaWeiboActivity
 * with the post as an Intent extra. share first updates service and analytics state, then
 * dispatches on the post's state. Picture posts get a caption naming the logged-in user, webpage
 * posts get one that wraps the existing title, and other states do nothing.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;
import android.content.Intent;

import com.TeldeLin.Share.Main.SharePlatform;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.service.ServiceFlags;
import com.xxnews.R;

public class SinaWeiboShare implements SharePlatform {

    @Override
    public String getName() {
        return "新浪微博";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_sinaweibo;
    }

    @Override
    public void share(Context context, Post post) {

        if (ServiceFlags.serviceRunning) {
            ServiceFlags.isJumpOut = true;
        }
        if (SettingsStore.isDanmuOpened()) {
            EventReporter.reportVideoShareClick(context, SettingsStore.getDisplayCount(), "");
        }
        if (SettingsStore.isFirstRun()) {
            // Share-type code 5 marks this platform in the first-run report; WeChatShare sends 0
            // and WeChatMomentsShare sends 1.
            EventReporter.reportTETabShareType(context, 5);
        }
        switch (post.getState()){
            case ST_PIC:
                shareImage(context, post);
                break;
            case ST_WEBPAGE:
                shareWebpage(context, post);
                break;
            default:
                break;
        }
    }

    public void shareWebpage(Context context, Post post){

        // Overwrites the title on the Post passed in, so the caller's object carries the caption
        // from here on.
        post.setTitle("我在悦玩里看到一篇很赞的文章【" + post.getTitle() + "】@悦玩官方微博 点这里看全文：");
        Intent intent = new Intent(context, ShareToSinaWeiboActivity.class);
        intent.putExtra("ShareParams", post);
        // Android needs NEW_TASK to start an activity from a Context that is not an Activity, and
        // share accepts any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void shareImage(Context context, Post post){
        // Without a valid login the brackets in the caption hold an empty name.
        String username = LoginDataUtility.isLoginValid() ? LoginDataUtility.getUsername() : "";
        post.setTitle("分享一张来自【" + username + "】的图片 #悦玩#"
                + " （悦玩下载链接：http://www.yuewan.example @悦玩官方微博 "
                + "）");

        Intent intent = new Intent(context, ShareToSinaWeiboActivity.class);
        intent.putExtra("ShareParams", post);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
