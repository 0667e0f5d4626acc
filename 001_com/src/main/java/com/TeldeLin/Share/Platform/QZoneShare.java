/*
 * Share target for QQ空间 that inherits QQShare's Bundle builders and changes only the label, icon
 * and analytics values. share repeats QQShare's flag and reporting steps with its own platform
 * name and share type, then calls the same builders with isQzone set to true.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;

import com.TeldeLin.Share.Main.SharePlatform;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.service.ServiceFlags;
import com.xxnews.R;

public class QZoneShare extends QQShare implements SharePlatform
{
    @Override
    public String getName()
    {
        return "QQ空间";
    }

    @Override
    public int getIconRes()
    {
        return R.drawable.share_logo_qzone;
    }

    @Override
    public void share(Context context, Post post)
    {
        if (ServiceFlags.serviceRunning) ServiceFlags.isJumpOut = true;

        if (SettingsStore.isDanmuOpened()) EventReporter.reportVideoShareClick(context, SettingsStore.getDisplayCount(), "QQ空间");
        if (SettingsStore.isFirstRun())
        {
            EventReporter.reportTETabShareType(context, 0x06);
        }

        // Passing true makes the inherited builders set cflag 1 and the plat extra to QQ空间, which
        // ShareToQQActivity later reports on success. Other states share nothing.
        switch (post.getState())
        {
            case ST_PIC:
                shareImage(context, true, post);
                break;
            case ST_WEBPAGE:
                shareWebpage(context, true, post);
                break;
        }
    }
}
