/*
 * Sizes a view relative to the tracker's ScreenInfo and records the resulting pixel size in the
 * public statics viewWidth and viewHeight. fitViewToScreen leaves margins that depend on
 * orientation and screen size, while fillViewToScreen covers the full screen. Both require the
 * view to already have layout parameters, and both mark it clickable.
 */
package com.veltevio.sdk.group.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.sdk.group.core.GroupManager;

public class ViewSizer {
    public static int viewWidth;
    public static int viewHeight;

    public static void fitViewToScreen(Context context, View view) {
        int height;
        int width;
        float displayRatio;
        ScreenInfo screenInfo = GroupManager.getInstance().getTracker().getScreenInfo();
        height = screenInfo.height;
        width = screenInfo.width;
        displayRatio = screenInfo.density;


        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Large screens get a fixed 520 dp width and a height equal to the shorter side less 60
        // dp. For example, 2400 by 1200 px at density 2, with DisplayUtil.density also 2, gives
        // 1080 high and 1040 wide.
        if (isLargeScreen(height, width)) {
            params.height = Math.min(height, width) - ((int) (60.0f * displayRatio));
            params.width = (int) (displayRatio * 520.0f);
        } else {
            // Otherwise portrait leaves 100 dp vertically and 10 dp horizontally, and landscape
            // the reverse. For example, 1080 by 1920 px portrait at density 3 gives 1620 high and
            // 1050 wide.
            if (height > width) {
                params.height = height - ((int) (100.0f * displayRatio));
                params.width = width - ((int) (displayRatio * 10.0f));
            } else {
                params.height = height - ((int) (displayRatio * 10.0f));
                params.width = width - ((int) (100.0f * displayRatio));

            }
        }
        viewHeight = params.height;
        viewWidth = params.width;
        view.setLayoutParams(params);
        view.setClickable(true);
    }


    public static void fillViewToScreen(Context context, View view) {
        int height;
        int width;
        float displayRatio;
        ScreenInfo screenInfo = GroupManager.getInstance().getTracker().getScreenInfo();
        height = screenInfo.height;
        width = screenInfo.width;
        displayRatio = screenInfo.density;


        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both branches assign the full screen size, so orientation does not change the result.
        if (height > width) {
            params.height = height;
            params.width = (width);
        } else {
            params.height = height;
            params.width = (width);


        }
        viewHeight = params.height;
        viewWidth = params.width;
        view.setLayoutParams(params);
        view.setClickable(true);
    }


    /**
     * 两边都超过 540dp 时视为大屏
     */
    private static boolean isLargeScreen(int width, int height) {
        // Uses DisplayUtil.density, which stays 0.0 until DisplayUtil.initMetrics runs, rather
        // than the ScreenInfo density. The test is symmetric, so the order of the two arguments
        // does not matter.
        return (width / DisplayUtil.density) > 540 && (height / DisplayUtil.density) > 540;
    }

}
