package com.alnoVo.common.engine.image.loader;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Image loading entry point. In the Glide implementation a loadingRes of 0 or less applies no
 * loading image.
 */
public interface ImageLoader2 {

    /**
     * 不指定loading图
     * @param target 待展示的图片view
     * @param url 图片地址链接
     */
    void displayImage(View target, String url);

    /**
     * 使用指定resId加载loading
     * @param target 待展示图片的view
     * @param url 图片地址链接
     * @param loadingRes loading图资源链接
     */
    void displayImage(View target, String url, int loadingRes);

    /**
     * 使用指定drawable加载loading
     * @param target 待展示图片的view
     * @param url 图片地址链接
     * @param loadingDrawable  要显示的loading图
     */
    void displayImage(View target, String url, Drawable loadingDrawable);
}
