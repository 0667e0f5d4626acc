/*
 * setImageUrls inflates one page view per url and gives the pager a new ImagePagerAdapter built on
 * this view. It also sets the indicator to "1/n" and schedules slideTask. slideTask advances one
 * page, wrapping to the first, and reposts itself, so it keeps running until it is removed by
 * restartSlide or on detach from the window. drawables and imageViews are reset for each url list
 * so the adapter can fill them.
 */
package com.alnoVo.DanMuKu.View.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrofen.utils.ImageLoader2;
import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.veltevio.sdk.group.widget.SlidePic.SlideController;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner: pages through imageUrls (one page per url, loaded by ImagePagerAdapter),
 * shows "n/total" in its indicator and moves to the next page every few seconds until the user
 * slides a picture (restartSlide starts the wait again).
 */
public class BannerView extends RelativeLayout {

    /**
     * The wait between automatic moves. It is also the first wait after setImageUrls or
     * restartSlide.
     */
    private static final long SLIDE_DELAY_MS = 4000;

    public Context context;
    public String[] imageUrls = new String[0];
    public List<View> pageViews;
    public TextView indicator;
    public ImageLoader2 imageLoader;
    public SlideController slideController;
    public Drawable[] drawables = new Drawable[0];
    public List<ImageView> imageViews = new ArrayList<ImageView>();

    private final HackyViewPager pager;
    /**
     * The Handler uses the looper of the thread that builds the view, so slideTask runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            // The count is read from the current adapter on each run, so a new url list takes
            // effect without rescheduling.
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            // With 3 pages the order is 0→1→2→0. With 0 or 1 page nothing moves, but the task
            // keeps reposting.
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, SLIDE_DELAY_MS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        pager = new HackyViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(0xffffffff);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        // 8 dp converted to pixels, with the fraction dropped.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, lp);
    }

    /**
     * Shows the pictures of urls and starts sliding.
     */
    public void setImageUrls(String[] urls) {
        // null becomes an empty array: no pages and an empty indicator, though sliding is still
        // scheduled.
        imageUrls = urls == null ? new String[0] : urls;
        // One slot per url. Every entry starts null until it is filled.
        drawables = new Drawable[imageUrls.length];
        imageViews.clear();
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < imageUrls.length; i++) {
            // The pager is passed only for layout params (false), so the pages are not attached
            // here.
            pageViews.add(inflater.inflate(R.layout.w9b_banner_page, pager, false));
        }
        pager.setAdapter(new ImagePagerAdapter(this));
        indicator.setText(imageUrls.length == 0 ? "" : "1/" + imageUrls.length);
        restartSlide();
    }

    /**
     * Waits a full delay again before the next automatic move.
     */
    public void restartSlide() {
        // Removing first leaves only one pending task, so repeated calls never make the banner
        // slide faster.
        handler.removeCallbacks(slideTask);
        handler.postDelayed(slideTask, SLIDE_DELAY_MS);
    }

    public Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn into a new
        // ARGB bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, and gets a 1×1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task once the view leaves the window. A later setImageUrls or
        // restartSlide starts it again.
        handler.removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }
}
