/*
 * Builds a black full-screen pager of image urls, taken from OptionsData.items or from a single
 * String, and opens it at options.selectedIndex when that index lies inside the list.
 * ImagePagerAdapter is given this view and fills the public fields with the page image, bitmap and
 * zoom helper it built last. destroy recycles that bitmap before the base cleanup runs.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.OptionsData;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.veltevio.sdk.group.widget.SlidePic.ImageAttacher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen image viewer of the overlay (view 1403): pages through the image urls of its
 * OptionsData, starting at selectedIndex; images can be zoomed. A tap outside the images closes it.
 */
public class ImageBrowserView extends BaseFloatView {

    /** Urls of the pages. */
    public List imageUrls = new ArrayList();
    /** The page image built last, its bitmap and its zoom helper (set by ImagePagerAdapter). */
    public ImageView currentImage;
    public Bitmap bitmap;
    public ImageAttacher zoomHelper;
    public View rootView;

    public ImageBrowserView(Context context, Object data) {
        super(context, data);
        // With visibleFlag true, isShowing reports true, so the view manager treats this viewer
        // like a dialog.
        visibleFlag = true;
        setClickBlankType(1);
        rootView = this;
        setBackgroundColor(Color.BLACK);

        int start = 0;
        if (data instanceof OptionsData) {
            OptionsData options = (OptionsData) data;
            if (options.items != null) {
                // Arrays.asList returns a fixed-size list backed by the array, so it is copied
                // into an independent list that can grow.
                imageUrls = new ArrayList(Arrays.asList(options.items));
            }
            start = options.selectedIndex;
        } else if (data instanceof String) {
            imageUrls.add(data);
        }

        HackyViewPager pager = new HackyViewPager(context);
        addView(pager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new ImagePagerAdapter(this));
        // Page 0 is already the pager's default, and an index outside the list is ignored. For
        // example, selectedIndex 5 with 3 urls opens the first page.
        if (start > 0 && start < imageUrls.size()) {
            pager.setCurrentItem(start);
        }
        pager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DanMuKuViewManager.backToLastView();
            }
        });
    }

    @Override
    public void attach() {
        super.attach();
        // These values override the base params after super.attach() builds them, so the window
        // fills the screen instead of wrapping its content.
        winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void destroy() {
        // The bitmap is recycled at most once. Nulling it means a second destroy skips this step.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        super.destroy();
    }
}
