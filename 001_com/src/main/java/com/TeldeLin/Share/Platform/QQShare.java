/*
 * Share target for QQ that sends analytics events, turns a post into a Bundle of QQ share
 * parameters and starts ShareToQQActivity to perform the share. share picks the image or webpage
 * builder from the post's state. Both builders take an isQzone flag, so the subclass QZoneShare
 * can reuse them for its own target.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.TeldeLin.Share.Main.SharePlatform;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.service.ServiceFlags;
import com.xxnews.R;

public class QQShare implements SharePlatform
{
    @Override
    public String getName()
    {
        return "QQ";
    }

    @Override
    public int getIconRes()
    {
        return R.drawable.share_logo_qq;
    }

    @Override
    public void share(Context context, Post post)
    {
        // The flag is set before any activity is started, so it is already true when the share
        // activity launches.
        if (ServiceFlags.serviceRunning) ServiceFlags.isJumpOut = true;

        if (SettingsStore.isDanmuOpened()) EventReporter.reportVideoShareClick(context, SettingsStore.getDisplayCount(), "QQ");
        if (SettingsStore.isFirstRun())
        {
            EventReporter.reportTETabShareType(context, 0x02);
        }

        // States other than ST_PIC and ST_WEBPAGE match no case, so nothing is shared, although
        // the analytics above were already sent.
        switch (post.getState())
        {
            case ST_PIC:
                shareImage(context, false, post);
                break;
            case ST_WEBPAGE:
                shareWebpage(context, false, post);
                break;
        }
    }

    /**
     * Image shares carry only the path from getPostId under imageLocalUrl, with req_type 5 for
     * either target.
     */
    public void shareImage(Context context, boolean isQzone, Post shareParams)
    {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", shareParams.getPostId());
        // cflag 1 targets QZone, 2 targets QQ
        if (isQzone)
        {
            params.putInt("cflag", 1);
            params.putInt("req_type", 5);
        }
        else
        {
            params.putInt("cflag", 2);
            params.putInt("req_type", 5);
        }

        Intent shareToCustom = new Intent(context, ShareToQQActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the given context be a non-Activity context such as a
        // service or the application.
        shareToCustom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareToCustom.putExtras(params);
        // ShareToQQActivity needs the plat extra. Without it the share fails and the activity
        // closes; on success its value is the platform name that gets reported.
        shareToCustom.putExtra("plat", isQzone ? "QQ空间" : "QQ");
        context.startActivity(shareToCustom);
    }

    public void shareWebpage(Context context, boolean isQzone, Post shareParams)
    {
        Bundle params = new Bundle();
        // An empty title is replaced by a single space, so the title key never holds an empty
        // string; the summary, target URL and image path are passed as returned.
        params.putString("title", shareParams.getTitle().isEmpty() ? " " : shareParams.getTitle());
        params.putString("summary", shareParams.getSubtitle());
        params.putString("targetUrl", shareParams.getUrl());
        params.putString("imageLocalUrl", shareParams.getPostId());

        if (isQzone)
        {
            params.putInt("cflag", 1);
            params.putInt("req_type", 1);
        }
        else
        {
            params.putInt("cflag", 2);
            params.putInt("req_type", 1);
        }

        Intent shareToCustom = new Intent(context, ShareToQQActivity.class);
        shareToCustom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareToCustom.putExtras(params);
        shareToCustom.putExtra("plat", isQzone ? "QQ空间" : "QQ");
        context.startActivity(shareToCustom);
    }
}
