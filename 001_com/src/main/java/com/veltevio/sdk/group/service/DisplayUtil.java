/*
 * Screen-size helpers and an overlay tip message. initMetrics fills the public static width,
 * height and density from the default display. toPixels ignores those statics and converts dp with
 * the density in the tracker's ScreenInfo, while ViewSizer.isLargeScreen reads the static density.
 * showTipToast inflates a two-label layout, fills both labels and hands the view to the tracker as
 * a centered 300 by 80 dp overlay.
 */
package com.veltevio.sdk.group.service;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.core.GroupManager;
import com.garrofen.utils.AppContext;

public class DisplayUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density = 0.0f;
    private static boolean initialized;

    /**
     * The product is truncated toward zero: density 1.5 and 15 dp give 22.5, returned as 22, and
     * density 2.0 and 300 dp give 600.
     */
    public static int toPixels(int dp) {
        float density = GroupManager.getInstance().getTracker().getScreenInfo().density;
        return (int) (density * dp);
    }

    public static void initMetrics() {
        // "window" is the value of Context.WINDOW_SERVICE; the stored width and height are pixels,
        // not dp.
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        initialized = true;
    }

    public static void showTipToast(Context context, String textLeft, String textRight) {

        View tipView = GroupManager.getInstance().getTracker().inflateView(LayoutIds.toast_task_tip, null);
        TextView tvLeft = tipView.findViewById(ResourceIds2.tv_left);
        TextView tvRight = tipView.findViewById(ResourceIds2.tv_right);

        tvLeft.setText(textLeft);
        tvRight.setText(textRight);

        // Sizes go through toPixels, so on a density-3 screen the overlay is 900 by 240 pixels.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(toPixels(300), toPixels(80));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = 2003;
        layoutParams.format = 1;
        layoutParams.flags = 40;
        layoutParams.width = toPixels(300);
        layoutParams.height = toPixels(80);
        GroupManager.getInstance().getTracker().addOverlayView(layoutParams, tipView,    2000);
    }
}
