/*
 * Share target that opens QRCodeBuildActivity, passing the post's URL as the QR code content and
 * its summary as the name, under the KEY_QRCODE_CONTENT and KEY_QRCODE_NAME extras.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;
import android.content.Intent;

import com.TeldeLin.Share.Main.SharePlatform;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.QRCode.View.QRCodeBuildActivity;
import com.xxnews.R;

public class QRCodeShare implements SharePlatform
{
    @Override
    public String getName()
    {
        return "二维码";
    }

    @Override
    public int getIconRes()
    {
        return R.drawable.share_logo_qrcode;
    }

    @Override
    public void share(Context context, Post post)
    {
        Intent start = new Intent(context, QRCodeBuildActivity.class);
        start.putExtra("KEY_QRCODE_CONTENT", post.getUrl());
        start.putExtra("KEY_QRCODE_NAME", post.getSummary());
        context.startActivity(start);
    }
}
