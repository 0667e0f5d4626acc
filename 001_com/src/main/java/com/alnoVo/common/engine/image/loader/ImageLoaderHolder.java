/*
 * Lazily creates one shared holder and one shared GlideImageLoader, and returns that loader as
 * ImageLoader2. getInstance holds the class lock while calling getGlideLoader, so concurrent first
 * calls create each object only once.
 */
package com.alnoVo.common.engine.image.loader;

import com.alnoVo.common.engine.image.glide.GlideImageLoader;

/**
 * 图片加载引擎管理类
 */

public class ImageLoaderHolder {

    private static ImageLoaderHolder instance;
    private static GlideImageLoader glideLoader;

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance.getGlideLoader();
    }
    private synchronized ImageLoader2 getGlideLoader() {
        if (glideLoader == null) {
            glideLoader = new GlideImageLoader();
        }
        return glideLoader;
    }

}
