/*
 * Share target that puts the post's getAuthor() value on the system clipboard through
 * ClipboardUtil, listed under the label and copy-link icon it returns.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;

import com.veltevio.sdk.group.post.Post;
import com.TeldeLin.Share.Main.SharePlatform;
import com.garrofen.utils.ClipboardUtil;
import com.xxnews.R;

public class CopyLinkShare implements SharePlatform
{
    @Override
    public String getName()
    {
        return "复制链接";
    }

    @Override
    public int getIconRes()
    {
        return R.drawable.share_logo_copy_link;
    }

    @Override
    public void share(Context context, Post post)
    {
        ClipboardUtil.copy(context, post.getAuthor());
    }
}
