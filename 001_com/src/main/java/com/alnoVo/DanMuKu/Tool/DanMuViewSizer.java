/*
 * Sizes the root view of the bullet-comment window from the screen size and density cached in
 * DanMuKuViewManager, and records the result in lastHeight and lastWidth. Both methods need
 * rootView to already have layout params and the manager's screen values to be set first.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

public class DanMuViewSizer
{
    public static int lastHeight = 0, lastWidth = 0;

    /**
     * Large screens, with both sides above 540 dp, get a fixed 340 dp wide panel; otherwise the
     * panel nearly fills the screen.
     */
    public static void sizeDanMuView(Context context, View rootView)
    {
        int screenHeight = DanMuKuViewManager.screenHeight;
        int screenWidth = DanMuKuViewManager.screenWidth;
        float density = DanMuKuViewManager.density;
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (isLargeScreen(screenHeight, screenWidth))
        {
            params.height = Math.min(screenHeight, screenWidth) - (int) (100 * density);
            params.width = (int) (340 * density);
        }
        else if (screenHeight > screenWidth)
        {
            params.height = screenHeight - (int) (100 * density);
            params.width = screenWidth - (int) (20 * density);
        }
        else
        {
            // In landscape both sides come from the height, giving a square: at 1920x1080 px with
            // density 3, height and width are both 1080 - 60 = 1020.
            params.height = screenHeight - (int) (20 * density);
            params.width = screenHeight - (int) (20 * density);
        }
        lastHeight = params.height;
        lastWidth = params.width;
        rootView.setLayoutParams(params);
        rootView.setClickable(true);
    }

    /**
     * Same as sizeDanMuView without the large-screen case; in landscape the width follows the
     * screen width, leaving 100 dp free.
     */
    public static void sizeDanMuViewLandscape(final Context context, final View rootView)
    {
        int screenHeight = DanMuKuViewManager.screenHeight;
        int screenWidth = DanMuKuViewManager.screenWidth;
        float density = DanMuKuViewManager.density;
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (screenHeight > screenWidth)
        {
            params.height = screenHeight - (int) (100 * density);
            params.width = screenWidth - (int) (20 * density);
        }
        else
        {
            params.height = screenHeight - (int) (20 * density);
            params.width = screenWidth - (int) (100 * density);
        }
        lastHeight = params.height;
        lastWidth = params.width;
        rootView.setLayoutParams(params);
        rootView.setClickable(true);
    }

    private static boolean isLargeScreen(int screenHeight, int screenWidth)
    {
        float density = DanMuKuViewManager.density;
        // Compares sizes in dp: 1600x2560 px at density 2 gives 800x1280 dp, which counts as
        // large.
        return screenHeight / density > 540 && screenWidth / density > 540;
    }
}
