/*
 * Shows a row of images in a ViewPager that loops, with a row of dots marking the current image
 * and a timed advance to the next page. setImageUrls builds the image views and dots, points the
 * pager at a middle position and starts the timer. On each page selection the pager position is
 * mapped to an image index by modulo, the highlighted dot moves, and the timer restarts. Touch
 * state from onTouch pauses the timed advance while a finger is down, and taps on an image go to
 * the registered listener with its URL and index.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

import java.util.ArrayList;

public class CycleImageViewPager extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private ViewPager viewPager;

    private LinearLayout dotRoot;

    /**
     * dotViews gets one dot per URL. imageViews can be longer, holding four views when there are
     * two URLs. imageUrls is the last list accepted by setImageUrls.
     */
    ArrayList dotViews;
    ArrayList imageViews;
    ArrayList imageUrls;

    private CycleImagePagerAdapter adapter;

    AutoScrollHandler handler;
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL, and read by
     * scrollToNext.
     */
    private boolean touching;

    private OnItemEventListener listener;

    /**
     * Index into dotViews of the dot now highlighted, or -1 when none is highlighted yet.
     */
    int currentIndex = -1;

    Drawable selectedDot;
    Drawable unselectedDot;

    /**
     * Delay before each timed advance: 5000 ms, which is 5 seconds.
     */
    long intervalMillis = 5000l;

    public CycleImageViewPager(Context context) {
        super(context);
        initViews();
    }

    public CycleImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        imageViews = new ArrayList();
        imageUrls = new ArrayList();
        dotViews = new ArrayList();
        handler = new AutoScrollHandler(this, this);
        selectedDot = getResources().getDrawable(R.drawable.xx_view_pager_white_dot);
        unselectedDot = getResources().getDrawable(R.drawable.xx_view_pager_grey_dot);
        this.adapter = new CycleImagePagerAdapter(this);

        // The layout is inflated straight into this FrameLayout, so the findViewById calls below
        // find the pager and the dot row inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.xx_cycle_image_view_pager, CycleImageViewPager.this, true);

        dotRoot = (LinearLayout) findViewById(R.id.xx_cycle_image_view_pager_dot_root);
        viewPager = (ViewPager) findViewById(R.id.xx_cycle_image_view_pager);
        // The listeners must be attached here, before any images are set, so the first page
        // selection already moves a dot.
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setOnTouchListener(this);
    }

    public void setImageUrls(ArrayList urls) {
        // A null or empty list is ignored, leaving the current images, dots and timer as they are.
        if (urls == null || urls.size() == 0) {
            return;
        }

        boolean same = false;

        // Two lists count as the same only when their sizes match and each element is equal. An
        // empty current list never counts as the same.
        if (imageUrls.size() == urls.size() && imageUrls.size() != 0) {
            same = true;
            for (int i = 0; i < imageUrls.size(); i++) {
                if (!imageUrls.get(i).equals(urls.get(i))) {
                    same = false;
                    break;
                }
            }
        }

        if (same) {
            // When the list is unchanged, the existing views are reused and only the adapter and
            // the starting page are set again.
            viewPager.setAdapter(adapter);
            if (imageUrls.size() <= 1) {
                viewPager.setCurrentItem(0);
                dotRoot.setVisibility(GONE);
            } else {
                // start in the middle so the pager can cycle in both directions
                viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageUrls.size());
                startAutoScroll();
                dotRoot.setVisibility(VISIBLE);
            }
            return;
        }

        imageUrls = urls;
        imageViews.clear();
        dotViews.clear();
        dotRoot.removeAllViews();
        // Resetting to -1 stops onPageSelected from trying to clear a dot index taken from the
        // previous list.
        currentIndex = -1;

        // One image view and one dot are made per URL, so dotViews and imageUrls always have the
        // same length. Two URLs get each view twice, so the pages on both sides of the current
        // one are different views.
        for (int i = 0; i < (imageUrls.size() == 2 ? 4 : imageUrls.size()); i++) {
            XXImageView imageView = new XXImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(this);
            imageView.setBackgroundResource(DefaultIconPicker.randomIconResId());
            // With i % size the URLs repeat across the views: for two URLs, i = 0..3 loads URLs 0,
            // 1, 0, 1.
            imageView.loadImage((String) imageUrls.get(i % imageUrls.size()));
            imageViews.add(imageView);
            // Dots are added only for the first size iterations, so the extra views made for two
            // URLs get no dots.
            if (i < imageUrls.size()) addDot();
        }

        viewPager.setAdapter(adapter);
        if (imageUrls.size() <= 1) {
            viewPager.setCurrentItem(0);
            dotRoot.setVisibility(GONE);
        } else {
            // Worked example for four URLs: Integer.MAX_VALUE / 2 is 1073741823 and 1073741823 % 4
            // is 3, giving 1073741820. That value is 0 mod 4, so the first page shows image 0,
            // with about a billion pages available in either direction.
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageUrls.size());
            startAutoScroll();
            dotRoot.setVisibility(VISIBLE);
        }
    }

    private void addDot() {
        View dotView = new View(getContext());
        // Each dot is 5 dp square with an 8 dp left margin, scaled by the screen density, and
        // starts unselected.
        int width = (int) (ScreenUtils.getDensity() * 5.0F);
        int height = (int) (ScreenUtils.getDensity() * 5.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.leftMargin = (int) (8.0F * ScreenUtils.getDensity());
        dotView.setLayoutParams(lp);
        dotView.setBackgroundDrawable(unselectedDot);
        dotViews.add(dotView);
        dotRoot.addView(dotView, lp);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof XXImageView && listener != null) {
            // The index uses the same modulo as onPageSelected, so the listener gets the image's
            // position in the URL list rather than the raw pager position.
            listener.onEvent(((XXImageView) v).getUrl(), viewPager.getCurrentItem() % imageUrls.size());
        }
    }

    public CycleImageViewPager setOnImageClickListener(OnItemEventListener listener) {
        this.listener = listener;

        return this;
    }

    public void startAutoScroll() {
        if (imageUrls == null || imageUrls.size() == 1) {
            return;
        }

        // Removing any pending 9001 message first means repeated calls leave a single pending
        // advance instead of stacking several.
        handler.removeMessages(9001);
        handler.sendMessageDelayed(handler.obtainMessage(9001), intervalMillis);
    }

    final void scrollToNext() {
        if (imageUrls == null || imageUrls.size() == 1) {
            return;
        }

        // While a finger is on the pager the advance is skipped, so it does not fight a manual
        // swipe.
        if (!touching) {
            // The position only grows, and modulo in onPageSelected keeps the derived index within
            // the URL list.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event to the pager, so swiping and clicks still work.
        return false;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Example: with three URLs, position 1073741825 gives index 2, because 1073741823 is a
            // multiple of 3.
            int index = position % imageUrls.size();

            // Reselecting the page already shown changes nothing and does not restart the timer.
            if (currentIndex == index) {
                return;
            }

            if (currentIndex != -1) {
                ((View) dotViews.get(currentIndex)).setBackgroundDrawable(unselectedDot);
            }
            currentIndex = index;
            ((View) dotViews.get(currentIndex)).setBackgroundDrawable(selectedDot);

            // Restarting the timer here measures the interval from the last page change, whether
            // it came from the timer or a swipe.
            startAutoScroll();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
