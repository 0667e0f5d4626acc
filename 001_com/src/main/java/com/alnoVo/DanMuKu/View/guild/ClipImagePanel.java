/*
 * Inflates the crop screen layout, loads the image at the given path into its ClipImageLayout, and
 * exposes the cropped result as a bitmap.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.alnoVo.DanMuKu.Widget.ClipImageLayout;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

/**
 * 图片剪切界面
 */
@SuppressLint("InflateParams")
public class ClipImagePanel{
    public View contentView;
    private ClipImageLayout clipLayout;

    public ClipImagePanel(Context context, String imagePath) {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.view_guild_clip_img, null);

        clipLayout = (ClipImageLayout) contentView
                .findViewById(R.id.clip_image_layout);

        // A full-size decode can exhaust memory; on OutOfMemoryError the image is decoded again
        // through ImageLoader2.decodeScaledBitmap with 900 as its size argument.
        try {
            clipLayout
                    .setZoomImageViewSrc(BitmapFactory.decodeFile(imagePath));
        } catch (OutOfMemoryError e) {
            clipLayout.setZoomImageViewSrc(ImageLoader2.decodeScaledBitmap(imagePath, 900));
        }
    }

    /**
     * Delegates to ClipImageLayout.clip; AvatarEditView calls this from its worker thread.
     */
    public Bitmap getClippedBitmap(){
        return clipLayout.clip();
    }

}
