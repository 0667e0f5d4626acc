/*
 * Loads an image URL into any View through Glide, tying the request to a lifecycle object tagged
 * on the view. Every overload funnels into the five-argument displayImage, filling in 0 or -1 for
 * a missing placeholder resource and null for a missing drawable or callback. An ImageView gets a
 * centre-cropped bitmap set directly, with placeholder and error images. Any other view gets the
 * bitmap as its background, but only when no callback is given. When a callback is given, it
 * receives the bitmap on success and null on failure.
 */
package com.alnoVo.common.engine.image.glide;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.alnoVo.common.engine.image.loader.BitmapCallback;
import com.alnoVo.common.engine.image.loader.ImageLoader2;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

/**
 * Glide加载图片代码实现
 */

public class GlideImageLoader implements ImageLoader2 {


    @Override
    public void displayImage(View target, String url) {
        // A loadingRes of 0 fails the greater-than-zero check below, so no placeholder or error
        // image is set.
        displayImage(target, url, 0);
    }

    @Override
    public void displayImage(View target, String url, int loadingRes) {
        // No callback, so an ImageView target only gets its image and nothing is reported back.
        displayImage(target, url, loadingRes, null);
    }

    @Override
    public void displayImage(View target, String url, Drawable loadingDrawable) {
        displayImage(target, url, loadingDrawable, null);
    }

    public void displayImage(View target, String url, Drawable loadingDrawable, BitmapCallback bitmapCallback) {
        // Passing -1 as the resource means only the drawable can become the placeholder and error
        // image.
        displayImage(target, url, loadingDrawable, -1, bitmapCallback);
    }

    public void displayImage(View target, String url, int loadingRes, BitmapCallback bitmapCallback) {
        // A null drawable means only the resource id can become the placeholder and error image.
        displayImage(target, url, null, loadingRes, bitmapCallback);
    }

    /**
     * The public overloads never pass both a resource and a drawable, but this method accepts
     * both; if both are set, the drawable calls run last on the same builder.
     */
    public void displayImage(View target, String url, Drawable loadingDrawable, int loadingRes, final BitmapCallback bitmapCallback) {
        Logger.log("XXGlideLoader", "Glide加载图片：" + url);
        // The RequestManager decides which lifecycle pauses and clears this request (see
        // getRequestManager).
        RequestManager requestManager = getRequestManager(target);
        if (target instanceof ImageView) {
            ImageView targetIv = (ImageView) target;
            // asBitmap makes the listener and targets below receive a Bitmap; centerCrop is
            // applied only in this ImageView branch.
            BitmapRequestBuilder<String, Bitmap> glideBuidler = requestManager.load(url)
                                                .asBitmap()
                                                .animate(android.R.anim.fade_in)
                                                .centerCrop();
            if (loadingRes > 0) {
                glideBuidler.placeholder(loadingRes).error(loadingRes);
            }
            if (loadingDrawable != null) {
                glideBuidler.placeholder(loadingDrawable).error(loadingDrawable);
            }
            // Here the listener is attached even without a callback, and the null check happens
            // inside it.
            glideBuidler.listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> glideTarget, boolean isFirstResource) {
                    if (bitmapCallback != null) {
                        bitmapCallback.onResult(null);
                    }
                    // Returning false from either hook lets Glide continue its normal handling: on
                    // failure the error image is shown, on success the bitmap is set into the
                    // ImageView.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> glideTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (bitmapCallback != null) {
                        bitmapCallback.onResult(resource);
                    }
                    return false;
                }
            }).diskCacheStrategy(DiskCacheStrategy.ALL).into(targetIv);
        } else {
            // No centerCrop here, so the background bitmap keeps its decoded size.
            BitmapRequestBuilder<String, Bitmap> glideBuilder = requestManager.load(url).asBitmap().animate(android.R.anim.fade_in);
            if (loadingRes > 0) {
                glideBuilder.placeholder(loadingRes).error(loadingRes);
            }
            if (loadingDrawable != null) {
                glideBuilder.placeholder(loadingDrawable).error(loadingDrawable);
            }
            // Without a callback no listener is attached, and the bitmap goes to the view's
            // background below.
            if (bitmapCallback != null) {
                glideBuilder.listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> glideTarget, boolean isFirstResource) {
                        bitmapCallback.onResult(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> glideTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                        bitmapCallback.onResult(resource);
                        return false;
                    }
                });
            }
            // 非ImageView时把图片设为背景
            glideBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)                .into(new ViewTarget<View, Bitmap>(target) {
                // With a callback, the bitmap is handed only to the callback and the view's
                // background is left unchanged.
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmapCallback == null) {
                        view.setBackgroundDrawable(new BitmapDrawable(resource));
                    }
                }
            });
        }
    }

    /**
     * The view's lifecycle tag picks the Glide lifecycle. An Activity or either kind of Fragment
     * binds the request to that screen. Any other tag object, or no tag at all, falls back to the
     * application context, so the request is not stopped with any single screen.
     */
    private RequestManager getRequestManager(View target) {
        RequestManager res = null;
        Object viewTag = target.getTag(R.id.xx_view_life_cycle_tag);
        if (viewTag != null) {
            if (viewTag instanceof Activity) {
                res =  Glide.with((Activity) viewTag);
            } else if (viewTag instanceof Fragment) {
                res =  Glide.with((Fragment) viewTag);
            } else if (viewTag instanceof android.support.v4.app.Fragment) {
                res =  Glide.with((android.support.v4.app.Fragment) viewTag);
            } else if (viewTag instanceof FragmentActivity) {
                res =  Glide.with((FragmentActivity) viewTag);
            } else {
                res =  Glide.with(AppContext.getContext());
            }
        } else {
            res =  Glide.with(AppContext.getContext());
        }
        return res;
    }
}
